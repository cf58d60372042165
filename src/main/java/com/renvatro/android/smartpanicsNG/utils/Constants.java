/*
 * Alarm type strings; SOS_TIMER as the alarm_to_send extra makes HomeActivity open the countdown
 * dialog.
 */
package com.renvatro.android.smartpanicsNG.utils;

public class Constants {

    public static final String SOS = "SOS";
    public static final String SOS_TIMER = "SOS_TIMER";
    public static final String FIRE = "FIRE";
    public static final String ASSISTANCE = "ASSISTANCE";
    public static final String I_AM_HERE = "I_AM_HERE";
}
