/*
 * Each call opens the log file in append mode, writes one pipe-separated line, and closes the
 * file. The line holds the timestamp, the fixed source word widget, the name, the alarm code and
 * the extra. A write failure is only logged.
 */
package com.renvatro.android.smartpanicsNG.features.log;

import android.util.Log;

import com.renvatro.android.smartpanicsNG.application.RenvaTroApplication;
import com.renvatro.android.smartpanicsNG.utils.ToolBox;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;

/**
 * Appends the app's events, one line each, to LOG_FILE in the app's files folder.
 */
public class ReadWriteLog {

    public static final String LOG_FILE = "renvatro_log.txt";

    public void logWidgetClickAlarm(String name, String alarmCode, String extra) {
        File file = new File(RenvaTroApplication.getAppContext().getFilesDir(), LOG_FILE);
        // The true flag appends instead of truncating, and the file is created on first use;
        // try-with-resources closes it even when write throws.
        try (FileWriter writer = new FileWriter(file, true)) {
            writer.write(ToolBox.getLogDateString() + " | widget | " + name + " | " + alarmCode + " | " + extra + "\n");
        } catch (IOException e) {
            // The exception stops here, so the caller never sees a logging failure.
            Log.e("ReadWriteLog", "log not written", e);
        }
    }
}
