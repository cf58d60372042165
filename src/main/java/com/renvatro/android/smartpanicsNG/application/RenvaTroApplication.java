/*
 * Keeps the single Application instance in a static field set in onCreate, so that static
 * accessors can reach the PREFS preferences and the files folder from any class. Each get...Data
 * call wraps a fresh preferences lookup in a new reader object. Each image getter decodes one
 * named PNG from the files folder and returns null when that file is absent.
 */
package com.renvatro.android.smartpanicsNG.application;

import android.app.Application;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;

import java.io.File;

/**
 * The login and the configuration download of the full product store their results in the
 * SharedPreferences named PREFS and as image files in the files folder; this class reads them.
 */
public class RenvaTroApplication extends Application {

    public static final String PREFS = "renvatro_data";

    /**
     * Set once in onCreate; every static accessor below depends on it.
     */
    private static RenvaTroApplication instance;

    @Override
    public void onCreate() {
        super.onCreate();
        // Must run before any static accessor is used; until then instance is null and prefs()
        // throws a NullPointerException.
        instance = this;
    }

    public static RenvaTroApplication getAppContext() {
        return instance;
    }

    private static SharedPreferences prefs() {
        return instance.getSharedPreferences(PREFS, MODE_PRIVATE);
    }

    public static AppServerData getAppServerData() {
        return new AppServerData(prefs());
    }

    public static AppConfigData getAppConfigData() {
        return new AppConfigData(prefs());
    }

    public static AppGlobalData getAppGlobalData() {
        return new AppGlobalData(prefs());
    }

    public void setEventProcessed(boolean processed) {
        // apply writes to disk in the background, but reads in this process see the new value at
        // once.
        prefs().edit().putBoolean("event_processed", processed).apply();
    }

    public int getPinAlarmRestoration() {
        return prefs().getInt("pin_alarm_restoration", 0);
    }

    public BitmapDrawable getBGImageBitmap() {
        return readDrawable("bg_image.png");
    }

    public BitmapDrawable getBakgroundImageBitmap() {
        return readDrawable("background_image.png");
    }

    public Bitmap getLogoImageBitmap() {
        return readImage("logo_image.png");
    }

    private BitmapDrawable readDrawable(String name) {
        Bitmap bitmap = readImage(name);
        // A missing or undecodable image gives null here, so callers can fall back to a bundled
        // drawable.
        return bitmap == null ? null : new BitmapDrawable(getResources(), bitmap);
    }

    private Bitmap readImage(String name) {
        File file = new File(getFilesDir(), name);
        // BitmapFactory.decodeFile also returns null for a file it cannot decode, so null covers
        // both a missing and an unreadable image.
        return file.exists() ? BitmapFactory.decodeFile(file.getPath()) : null;
    }
}
