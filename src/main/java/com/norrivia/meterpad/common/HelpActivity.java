/*
 * Fills the activity with one text view holding the help string resource.
 */
package com.norrivia.meterpad.common;

import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Shows how to use the app.
 */
public class HelpActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView help = new TextView(this);
        // The padding is 32 raw pixels per side, not density-scaled.
        help.setPadding(32, 32, 32, 32);
        help.setText(R.string.help_text);
        setContentView(help);
    }
}
