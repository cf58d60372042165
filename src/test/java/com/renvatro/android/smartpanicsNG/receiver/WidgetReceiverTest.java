/*
 * Robolectric tests that drive the widget receiver by sending its actions as application
 * broadcasts and then draining the main looper, so the receiver's work finishes before the
 * assertions run. Each test seeds the shared preferences, presses one or more widget actions, then
 * inspects the log file, the next started activity, toasts and recorded broadcasts. The fire test
 * checks that the alarm broadcast appears only after one more simulated second. The last test
 * shows that without server_ip only the login error toast results.
 */
package com.renvatro.android.smartpanicsNG.receiver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;

import com.renvatro.android.smartpanicsNG.R;
import com.renvatro.android.smartpanicsNG.application.RenvaTroApplication;
import com.renvatro.android.smartpanicsNG.features.flowinit.SplashActivity;
import com.renvatro.android.smartpanicsNG.features.log.ReadWriteLog;
import com.renvatro.android.smartpanicsNG.features.talerts.AlertaComposeActivity;
import com.renvatro.android.smartpanicsNG.utils.Constants;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class WidgetReceiverTest {

    /**
     * Action used by alarmBroadcast() to pick the receiver's delayed alarm out of everything the
     * application has sent.
     */
    private static final String ALARM_BROADCAST = "com.renvatro.android.sisecor.WIDGET_ALARM_BROADCAST";

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Same preferences file the receiver reads; tests write with commit() so the values are stored
     * before the press.
     */
    private final SharedPreferences prefs = app.getSharedPreferences(RenvaTroApplication.PREFS, 0);

    /**
     * Runs onReceive and any work that is ready now; tasks posted with a delay stay queued until
     * idleFor advances the clock.
     */
    private void press(String action) {
        app.sendBroadcast(new Intent(action));
        shadowOf(Looper.getMainLooper()).idle();
    }

    private String log() throws Exception {
        File file = new File(app.getFilesDir(), ReadWriteLog.LOG_FILE);
        // An absent file yields an empty string, which is how tests assert that nothing was
        // logged.
        return file.exists() ? new String(Files.readAllBytes(file.toPath())) : "";
    }

    /**
     * Returns the first recorded broadcast with the alarm action, or null if none has been sent
     * yet.
     */
    private Intent alarmBroadcast() {
        for (Intent intent : shadowOf(app).getBroadcastIntents()) {
            if (ALARM_BROADCAST.equals(intent.getAction())) {
                return intent;
            }
        }
        return null;
    }

    @Test
    public void firePressLogsOpensSplashAndBroadcastsAlarm() throws Exception {
        // event_processed starts true so the later assertFalse proves the press reset it.
        prefs.edit().putString("server_ip", "127.0.0.1").putString("btn_home_fuego_nombre", "Fuego Casa")
                .putString("fire_alarm_code", "F1").putBoolean("event_processed", true).commit();

        press(WidgetReceiver.FIRE_INTENT);

        assertTrue(log().contains("Fuego Casa | F1"));
        assertFalse(prefs.getBoolean("event_processed", true));
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(SplashActivity.class.getName(), started.getComponent().getClassName());
        assertEquals(Constants.FIRE, started.getStringExtra("alarm_to_send"));
        assertEquals(Intent.ACTION_MAIN, started.getAction());
        assertTrue(started.hasCategory(Intent.CATEGORY_LAUNCHER));
        assertTrue((started.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
        // The alarm is not sent at press time; idling 1000 ms releases it, addressed to this app's
        // package only.
        assertNull(alarmBroadcast());

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        assertEquals(Constants.FIRE, alarmBroadcast().getStringExtra("alarm_to_send"));
        assertEquals(app.getPackageName(), alarmBroadcast().getPackage());
    }

    @Test
    public void pressesWithoutButtonNameLogUnderConstantAndTheirCode() throws Exception {
        // No button names are stored here, so the log uses the constant in the name column; the
        // SOS timer press logs the SOS code S3.
        prefs.edit().putString("server_ip", "127.0.0.1").putString("assistance_alarm_code", "A2")
                .putString("sos_alarm_code", "S3").commit();

        press(WidgetReceiver.ASSISTANCE_INTENT);
        press(WidgetReceiver.SOS_INTENT);
        press(WidgetReceiver.SOS_TIMER_INTENT);

        String log = log();
        assertTrue(log.contains("| " + Constants.ASSISTANCE + " | A2 |"));
        assertTrue(log.contains("| " + Constants.SOS + " | S3 |"));
        assertTrue(log.contains("| " + Constants.SOS_TIMER + " | S3 |"));
    }

    @Test
    public void otherActionOpensAlertComposeWithoutLog() throws Exception {
        prefs.edit().putString("server_ip", "127.0.0.1").commit();

        press(WidgetReceiver.I_AM_HERE_INTENT);

        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(AlertaComposeActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("SPEA", started.getStringExtra("EXTRA_ALERT_CODE"));
        assertEquals("", log());
        // Starts the compose activity from the captured intent to check that its title comes from
        // here_i_am.
        Activity compose = Robolectric.buildActivity(AlertaComposeActivity.class, started).setup().get();
        assertEquals(app.getString(R.string.here_i_am), compose.getTitle().toString());
    }

    @Test
    public void pressWithoutServerIpOnlyShowsLoginError() throws Exception {
        press(WidgetReceiver.FIRE_INTENT);
        // Advancing the clock a full second means a delayed alarm would already have appeared, so
        // the null check below is meaningful.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));

        assertEquals(app.getString(R.string.login_error), ShadowToast.getTextOfLatestToast());
        assertEquals("", log());
        assertNull(shadowOf(app).getNextStartedActivity());
        assertNull(alarmBroadcast());
    }
}
