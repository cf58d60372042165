/*
 * The home screen sets the stored background. When it is started with alarm_to_send equal to
 * SOS_TIMER, it opens the timer countdown dialog over itself. It also starts the camera and the
 * image picker that the dialog's photo buttons ask for.
 */
package com.renvatro.android.smartpanicsNG.features.home;

import android.content.Intent;
import android.os.Bundle;
import android.provider.MediaStore;

import com.renvatro.android.smartpanicsNG.features.base.RenvaTroActivity;
import com.renvatro.android.smartpanicsNG.features.view.CancelTimerAlarmDialog;
import com.renvatro.android.smartpanicsNG.utils.Constants;

public class HomeActivity extends RenvaTroActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setBackgroundImage();

        // Calling equals on the constant lets a missing extra, which is null, simply fail the test
        // instead of throwing.
        if (Constants.SOS_TIMER.equals(getIntent().getStringExtra("alarm_to_send"))) {
            new CancelTimerAlarmDialog(this, null).show();
        }
    }

    @Override
    protected void findAndInitViews() {

    }

    public void requestOnMyWayCamera() {
        // startActivity, not startActivityForResult, is used, so no captured photo is returned to
        // this activity.
        startActivity(new Intent(MediaStore.ACTION_IMAGE_CAPTURE));
    }

    public void requestOnMyWayGallery() {
        startActivity(new Intent(Intent.ACTION_GET_CONTENT).setType("image/*"));
    }
}
