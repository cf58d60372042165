package com.renvatro.android.smartpanicsNG.application;

import android.content.SharedPreferences;

public class AppServerData {

    private final SharedPreferences prefs;

    AppServerData(SharedPreferences prefs) {
        this.prefs = prefs;
    }

    /**
     * Null until a login has stored the server's address.
     */
    public String getIp() {
        return prefs.getString("server_ip", null);
    }
}
