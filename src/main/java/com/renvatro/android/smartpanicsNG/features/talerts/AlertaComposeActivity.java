/*
 * Shows the stored background and takes its title from the EXTRA_NAME extra; without that extra
 * the title is set to null.
 */
package com.renvatro.android.smartpanicsNG.features.talerts;

import android.os.Bundle;

import com.renvatro.android.smartpanicsNG.features.base.RenvaTroActivity;

public class AlertaComposeActivity extends RenvaTroActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setBackgroundImage();
        setTitle(getIntent().getStringExtra("EXTRA_NAME"));
    }

    @Override
    protected void findAndInitViews() {

    }
}
