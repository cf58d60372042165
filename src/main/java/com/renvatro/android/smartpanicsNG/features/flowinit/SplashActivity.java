/*
 * Hands straight off to HomeActivity, carrying over the alarm_to_send extra, and finishes so that
 * Back does not return to it.
 */
package com.renvatro.android.smartpanicsNG.features.flowinit;

import android.content.Intent;
import android.os.Bundle;

import com.renvatro.android.smartpanicsNG.features.base.RenvaTroActivity;
import com.renvatro.android.smartpanicsNG.features.home.HomeActivity;

public class SplashActivity extends RenvaTroActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent home = new Intent(this, HomeActivity.class);
        // Without such an extra this copies null, and HomeActivity then opens no dialog.
        home.putExtra("alarm_to_send", getIntent().getStringExtra("alarm_to_send"));
        startActivity(home);
        finish();
    }

    @Override
    protected void findAndInitViews() {

    }
}
