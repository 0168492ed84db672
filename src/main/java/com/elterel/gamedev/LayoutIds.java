/*
 * Holds the main layout resource id as a constant, which the activity passes to setContentView.
 */
package com.elterel.gamedev;

import com.elterel.android.R;

public final class LayoutIds {

    public static final int mainLayout = R.layout.main;
}
