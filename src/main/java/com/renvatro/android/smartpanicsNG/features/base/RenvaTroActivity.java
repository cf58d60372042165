/*
 * Base class for the app's screens: subclasses must supply findAndInitViews. A subclass may call
 * setBackgroundImage to show the stored background image behind its window, with the bundled
 * app_background drawable used when no image file is stored.
 */
package com.renvatro.android.smartpanicsNG.features.base;

import android.graphics.drawable.BitmapDrawable;

import androidx.appcompat.app.AppCompatActivity;

import com.renvatro.android.smartpanicsNG.R;
import com.renvatro.android.smartpanicsNG.application.RenvaTroApplication;

public abstract class RenvaTroActivity extends AppCompatActivity {

    protected abstract void findAndInitViews();

    protected void setBackgroundImage() {
        BitmapDrawable background = RenvaTroApplication.getAppContext().getBakgroundImageBitmap();
        if (background != null)
            getWindow().setBackgroundDrawable(background);
        else
            getWindow().setBackgroundDrawableResource(R.drawable.app_background);
    }
}
