/*
 * Exercises the SOS timer countdown dialog reached from the launcher. A launch intent whose
 * alarm_to_send is SOS_TIMER goes through SplashActivity to the activity it starts, and that
 * activity's dialog is captured. Tests then press the dialog's buttons and read the broadcasts
 * sent to the app's own package with the OnMyWayService action. The EVENT extras of those
 * broadcasts record what each action asked for.
 */
package com.renvatro.android.smartpanicsNG.features.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.renvatro.android.smartpanicsNG.R;
import com.renvatro.android.smartpanicsNG.application.RenvaTroApplication;
import com.renvatro.android.smartpanicsNG.features.flowinit.SplashActivity;
import com.renvatro.android.smartpanicsNG.utils.Constants;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class CancelTimerAlarmDialogTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private Activity home;
    private CancelTimerAlarmDialog dialog;

    /**
     * Builds the splash, takes the intent it started and builds that class with it, then takes the
     * latest dialog, repeating the hand-off SplashActivity performs.
     */
    private void openFromLauncher() throws Exception {
        // The extra goes on the launcher intent because SplashActivity forwards it to the home
        // screen.
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName())
                .putExtra("alarm_to_send", Constants.SOS_TIMER);
        Activity splash = Robolectric.buildActivity(SplashActivity.class, launch).setup().get();
        Intent started = shadowOf(splash).getNextStartedActivity();
        Class<? extends Activity> type = Class.forName(started.getComponent().getClassName()).asSubclass(Activity.class);
        home = Robolectric.buildActivity(type, started).setup().get();
        // The cast fails unless the latest dialog shown is the countdown dialog.
        dialog = (CancelTimerAlarmDialog) ShadowDialog.getLatestDialog();
    }

    private void longPress(int id) {
        dialog.findViewById(id).performLongClick();
        // Idling the main looper runs whatever the long press posted before events are read.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Collects EVENT extras in send order, skipping broadcasts with another action or package.
     */
    private List<String> events() {
        List<String> events = new ArrayList<>();
        for (Intent intent : shadowOf(app).getBroadcastIntents()) {
            if ("com.renvatro.android.sisecor.service.impl.OnMyWayService".equals(intent.getAction())
                    && app.getPackageName().equals(intent.getPackage())) {
                events.add(intent.getStringExtra("EVENT"));
            }
        }
        return events;
    }

    @Test
    public void sosTimerOpensTheCountdownThatFiresNow() throws Exception {
        openFromLauncher();

        assertTrue(dialog.isShowing());
        // With no stored button name, the title is the on_the_go string.
        assertEquals(app.getString(R.string.on_the_go),
                ((TextView) dialog.findViewById(R.id.act_event_estaqui_txt_title_del)).getText().toString());
        // The logo view must hold a BitmapDrawable with a real bitmap.
        assertNotNull(((BitmapDrawable) ((ImageView) dialog.findViewById(R.id.logo)).getDrawable()).getBitmap());

        // A long press on fire-now sends exactly one TIMER NOW event.
        longPress(R.id.buttonFireNow);
        assertEquals(List.of("TIMER NOW"), events());
    }

    @Test
    public void storedButtonNameIsTheTitle() throws Exception {
        // A stored btn_home_en_camino_nombre value becomes the dialog title instead of the
        // default.
        app.getSharedPreferences(RenvaTroApplication.PREFS, 0).edit()
                .putString("btn_home_en_camino_nombre", "En camino").commit();
        openFromLauncher();

        assertEquals("En camino", ((TextView) dialog.findViewById(R.id.act_event_estaqui_txt_title_del)).getText().toString());
    }

    @Test
    public void actionsSendTheirEvents() throws Exception {
        openFromLauncher();

        // Four actions give only three events: the tracking press sends nothing while destination
        // tracking is off.
        longPress(R.id.buttonFiveMin);
        longPress(R.id.buttonCancel);
        // The cancel photo button responds to a plain click, not a long press.
        dialog.findViewById(R.id.cancelPhotoButton).performClick();
        longPress(R.id.buttonTracking);
        assertEquals(List.of("TIMER_MIN", "TIMER_CANCEL", "CANCEL_IMAGE"), events());

        // Once destination tracking is set, a tracking press sends DESTINATION_TRACKING as the
        // fourth event.
        dialog.setTrackingDestination(true);
        longPress(R.id.buttonTracking);
        assertEquals("DESTINATION_TRACKING", events().get(3));
        Intent tracking = shadowOf(app).getBroadcastIntents().get(shadowOf(app).getBroadcastIntents().size() - 1);
        // The default true means a missing flag would fail here, so the broadcast must carry false
        // explicitly.
        assertFalse(tracking.getBooleanExtra("DESTINATION_TRACKING_ENABLED", true));
    }

    @Test
    public void cancelWaitsForTheRightPin() throws Exception {
        // With a PIN stored and pin_alarm_restoration set to 1, cancel opens a PinDialog instead
        // of sending at once, as it does in actionsSendTheirEvents.
        app.getSharedPreferences(RenvaTroApplication.PREFS, 0).edit()
                .putString("pin", "1234").putInt("pin_alarm_restoration", 1).commit();
        openFromLauncher();

        longPress(R.id.buttonCancel);
        Dialog pinDialog = ShadowDialog.getLatestDialog();
        assertTrue(pinDialog instanceof PinDialog);

        ((EditText) pinDialog.findViewById(R.id.etPin)).setText("0000");
        // A wrong PIN sends nothing and leaves the PIN dialog open.
        pinDialog.findViewById(R.id.btnPinOk).performClick();
        assertTrue(events().isEmpty());
        assertTrue(pinDialog.isShowing());

        ((EditText) pinDialog.findViewById(R.id.etPin)).setText("1234");
        // The right PIN lets TIMER_CANCEL through once and closes the PIN dialog.
        pinDialog.findViewById(R.id.btnPinOk).performClick();
        assertEquals(List.of("TIMER_CANCEL"), events());
        assertFalse(pinDialog.isShowing());
    }

    @Test
    public void cameraAndGalleryStartFromHome() throws Exception {
        openFromLauncher();

        dialog.findViewById(R.id.buttonCamara).performClick();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, shadowOf(home).getNextStartedActivity().getAction());
        dialog.findViewById(R.id.buttonGallery).performClick();
        assertEquals("image/*", shadowOf(home).getNextStartedActivity().getType());
    }

    @Test
    public void imageUpdatesTimerAndBack() throws Exception {
        openFromLauncher();
        View status = dialog.findViewById(R.id.progressStatus);

        // Progress below 100 shows the status area with the bar at that value; 100 hides it again.
        dialog.processImageIntent(new Intent().putExtra("ON_MY_WAY_IMAGE_PROGRESS", 40));
        assertEquals(View.VISIBLE, status.getVisibility());
        assertEquals(40, ((ProgressBar) dialog.findViewById(R.id.progressBar)).getProgress());
        dialog.processImageIntent(new Intent().putExtra("ON_MY_WAY_IMAGE_PROGRESS", 100));
        assertEquals(View.GONE, status.getVisibility());

        dialog.processImageIntent(new Intent().putExtra("ON_MY_WAY_IMAGE_PROGRESS", 40));
        // A status extra hides the status area even in mid-progress and shows a success or failure
        // toast.
        dialog.processImageIntent(new Intent().putExtra("ON_MY_WAY_IMAGE_STATUS", true));
        assertEquals(View.GONE, status.getVisibility());
        assertEquals(app.getString(R.string.sending_image_ok), ShadowToast.getTextOfLatestToast());
        dialog.processImageIntent(new Intent().putExtra("ON_MY_WAY_IMAGE_STATUS", false));
        assertEquals(app.getString(R.string.sending_image_error), ShadowToast.getTextOfLatestToast());

        // setRemainingTime shows its text unchanged in the timer label.
        dialog.setRemainingTime("04:59");
        assertEquals("04:59", ((TextView) dialog.findViewById(R.id.labelTimer)).getText().toString());
        // Back does not close the countdown dialog.
        dialog.onBackPressed();
        assertTrue(dialog.isShowing());
    }
}
