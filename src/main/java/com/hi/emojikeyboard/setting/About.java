/*
 * Sets up the About screen and reports each pause and resume to Analytics. onCreate inflates the
 * layout first, because the share and help views are found in it and get their listeners only
 * afterwards. The help dialog is built once there and kept in the helper field; it is created but
 * not shown at that point.
 */
package com.hi.emojikeyboard.setting;

import analytics.Analytics;
import com.hi.emojikeyboard.R;

import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;

/**
 * The About screen: the keyboard's name, a Share button and a Help button that opens the helper
 * dialog.
 */
public class About extends AppCompatActivity {
    AlertDialog helper;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.about);
        // A null listener on the negative button means the close button only dismisses the dialog.
        this.helper = new AlertDialog.Builder(this).setTitle(R.string.ime_name).setMessage(R.string.about_help)
                .setNegativeButton(R.string.close, null).create();
        findViewById(R.id.about_share).setOnClickListener(new ShareClickListener(this));
        findViewById(R.id.about_help).setOnClickListener(new AboutClickListener(this));
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Analytics is told after the framework's own pause handling; onResume follows the same
        // order.
        Analytics.onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        Analytics.onResume(this);
    }
}
