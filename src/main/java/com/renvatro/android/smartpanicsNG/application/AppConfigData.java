/*
 * Reads six string settings from the SharedPreferences it is given: the names of three home
 * buttons and three alarm codes. Each getter returns the empty string when its key has never been
 * stored, so callers get an empty value from these getters rather than null.
 */
package com.renvatro.android.smartpanicsNG.application;

import android.content.SharedPreferences;

public class AppConfigData {

    private final SharedPreferences prefs;

    AppConfigData(SharedPreferences prefs) {
        this.prefs = prefs;
    }

    public String getBtnHomeFuegoNombre() {
        return prefs.getString("btn_home_fuego_nombre", "");
    }

    public String getBtnHomeAsistenciaNombre() {
        return prefs.getString("btn_home_asistencia_nombre", "");
    }

    public String getBtnHomeEnCaminoNombre() {
        return prefs.getString("btn_home_en_camino_nombre", "");
    }

    public String getFireAlarmCode() {
        return prefs.getString("fire_alarm_code", "");
    }

    public String getAssistanceAlarmCode() {
        return prefs.getString("assistance_alarm_code", "");
    }

    public String getSosAlarmCode() {
        return prefs.getString("sos_alarm_code", "");
    }
}
