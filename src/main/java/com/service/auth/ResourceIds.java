/*
 * Exposes the app's close drawable resource ID to the auth package.
 */
package com.service.auth;

import com.elterel.android.R;

public final class ResourceIds {

	public static final int closeIcon = R.drawable.close;
}
