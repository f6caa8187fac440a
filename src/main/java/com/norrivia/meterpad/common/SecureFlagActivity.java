/*
 * Sets FLAG_SECURE on the window right after creation, so subclasses' screens are excluded from
 * screenshots and non-secure displays.
 */
package com.norrivia.meterpad.common;

import android.app.Activity;
import android.os.Bundle;
import android.view.WindowManager;

public class SecureFlagActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_SECURE,
                WindowManager.LayoutParams.FLAG_SECURE);
    }
}
