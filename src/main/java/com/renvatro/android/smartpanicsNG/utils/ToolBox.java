/*
 * Formats the current local time as year-month-day and 24-hour hours:minutes:seconds; Locale.US
 * keeps the digits Latin.
 */
package com.renvatro.android.smartpanicsNG.utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class ToolBox {

    public static String getLogDateString() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date());
    }
}
