/*
 * Reads the stored PIN from the given preferences; getPin yields null, not an empty string, when
 * none is stored.
 */
package com.renvatro.android.smartpanicsNG.application;

import android.content.SharedPreferences;

public class AppGlobalData {

    private final SharedPreferences prefs;

    AppGlobalData(SharedPreferences prefs) {
        this.prefs = prefs;
    }

    public String getPin() {
        return prefs.getString("pin", null);
    }
}
