package com.elterel.gamedev;

import android.app.Activity;
import android.os.Bundle;

/**
 * Shows the main layout when the activity is created.
 */
public class AndEngineUsdExtensionActivity extends Activity {
    /** Called when the activity is first created. */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutIds.mainLayout);
    }
}
