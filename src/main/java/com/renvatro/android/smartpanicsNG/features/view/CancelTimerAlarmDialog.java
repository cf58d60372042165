/*
 * Shows a full-screen countdown-alarm dialog and turns the user's presses into broadcasts to the
 * app's own package. Long-presses vibrate first, then send an "EVENT" extra to cancel the timer,
 * fire it now, add time, or switch off destination tracking. Plain clicks cancel a photo upload or
 * ask the hosting HomeActivity to open the camera or gallery. The owner pushes state in through
 * setRemainingTime, setTrackingDestination and processImageIntent. Views are looked up in the
 * constructor, right after setContentView, so those setters can run before show(); onCreate only
 * applies the branding images.
 */
package com.renvatro.android.smartpanicsNG.features.view;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Vibrator;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatButton;
import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;

import com.renvatro.android.smartpanicsNG.R;
import com.renvatro.android.smartpanicsNG.application.RenvaTroApplication;
import com.renvatro.android.smartpanicsNG.features.home.HomeActivity;

public class CancelTimerAlarmDialog extends Dialog {

	DialogListener listener;
	TextView alarmNameLabel;
    TextView labelTimer;
    PinDialog pinDialog;
    AppCompatButton buttonTracking;
    /**
     * Decides whether a long-press on the tracking button sends the "disable tracking" broadcast;
     * it changes only through setTrackingDestination.
     */
    boolean trackingDestination = false;
    private ProgressBar progress;
    private View progressStatusLayout;
    /**
     * Used for the vibrator, resources and broadcasts; the camera and gallery clicks also cast it
     * to HomeActivity, so those clicks need a HomeActivity here.
     */
    private Context context;

	public CancelTimerAlarmDialog(Context context, DialogListener listener) {
        super(context, R.style.CustomDialogTheme);
        this.setContentView(R.layout.cancel_delayed_alarm);
		this.listener = listener;
        this.context = context;
		// Lets the dialog show while the screen is on and hides the status bar; the MATCH_PARENT
		// size below makes it cover the whole window.
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_ALLOW_LOCK_WHILE_SCREEN_ON);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
		WindowManager.LayoutParams lp = getWindow().getAttributes();
		lp.width = WindowManager.LayoutParams.MATCH_PARENT;
		lp.height = WindowManager.LayoutParams.MATCH_PARENT;
		getWindow().setAttributes(lp);
        // Runs in the constructor, so labelTimer, buttonTracking and the progress views exist as
        // soon as the dialog is built.
        findAndInitViews();

	}

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        LinearLayout layout = findViewById(R.id.fondo);
        ImageView logo = findViewById(R.id.logo);
        if (layout != null && logo != null) {

            // Both optional backgrounds are applied in order, so when both exist the second one
            // wins; the packaged default is used only when neither exists.
            BitmapDrawable bgImage = RenvaTroApplication.getAppContext().getBGImageBitmap();

            if (bgImage != null)
                layout.setBackground(bgImage);
            BitmapDrawable backgroundImage = RenvaTroApplication.getAppContext().getBakgroundImageBitmap();
            if (backgroundImage != null)
                layout.setBackground(backgroundImage);

            if (bgImage == null && backgroundImage == null)
                layout.setBackgroundResource(R.drawable.app_background);

            Bitmap logoBitmap = RenvaTroApplication.getAppContext().getLogoImageBitmap();

            // Uses the downloaded logo when one exists, otherwise the bundled drawable.
            if (logoBitmap != null)
                logo.setImageBitmap(logoBitmap);
            if (logoBitmap == null)
                logo.setImageDrawable(ContextCompat.getDrawable(this.context, R.drawable.logo));
        }
    }

	public void setRemainingTime(String time)
	{
        // Any exception from setText is swallowed and the label keeps its old text.
        try {
            labelTimer.setText(time);
        }catch (Exception ex)
        {
        }
	}

	public void setTrackingDestination(boolean tracking) {
		// The flag is stored before the text update, so it holds even if updating the button
		// fails.
		trackingDestination = tracking;
        try {
            if (trackingDestination) {
                buttonTracking.setText(R.string.deactivate_on_my_way_tracking);
            } else {
                buttonTracking.setText(R.string.activate_on_my_way_tracking_android);
            }
        } catch (Exception e) {
        }
    }

	@Override
    protected void onStop() {
		super.onStop();
    }

    protected void findAndInitViews() {

		alarmNameLabel = this.findViewById(R.id.act_event_estaqui_txt_title_del);

        // Título configurado para "en camino" o texto por defecto
        if (!RenvaTroApplication.getAppConfigData().getBtnHomeEnCaminoNombre().equals(""))
            alarmNameLabel.setText(RenvaTroApplication.getAppConfigData().getBtnHomeEnCaminoNombre());
        else
            alarmNameLabel.setText(this.context.getResources().getString(R.string.on_the_go));

        final AppCompatButton buttonCancel = this.findViewById(R.id.buttonCancel);
        // Every long-press handler below returns false, which leaves the event unconsumed; these
        // buttons have no click listener, so nothing else runs.
        buttonCancel.setOnLongClickListener(new View.OnLongClickListener() {

         @Override
         public boolean onLongClick(View view) {
             // A 500 ms vibration confirms the long-press before the action starts.
             Vibrator v = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
             v.vibrate(500);
             cancelAlarm();
             return false;
         }
        });

        final CardView buttonFireNow = this.findViewById(R.id.buttonFireNow);
        buttonFireNow.setOnLongClickListener(new View.OnLongClickListener() {

            @Override
            public boolean onLongClick(View view) {
                Vibrator v = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
                v.vibrate(500);
                fireAlarm();
                return false;
            }
        });

        final AppCompatButton buttonFiveMin = this.findViewById(R.id.buttonFiveMin);
        buttonFiveMin.setOnLongClickListener(new View.OnLongClickListener() {

          @Override
          public boolean onLongClick(View view) {
              Vibrator v = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
              v.vibrate(500);
              setFiveMinutes();
              return false;
          }
        });

        // The long-press sends a broadcast only while trackingDestination is true, and that
        // broadcast only disables tracking; otherwise it just vibrates.
        buttonTracking = this.findViewById(R.id.buttonTracking);
        buttonTracking.setOnLongClickListener(new View.OnLongClickListener() {

            @Override
            public boolean onLongClick(View view) {
                Vibrator v = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
                v.vibrate(500);
                if (trackingDestination) {
                    Intent intent = new Intent("com.renvatro.android.sisecor.service.impl.OnMyWayService");
                    intent.putExtra("EVENT", "DESTINATION_TRACKING");
                    intent.putExtra("DESTINATION_TRACKING_ENABLED", false);
                    intent.setPackage(context.getPackageName());
                    context.sendBroadcast(intent);
                }
                return false;
            }
        });

        // Hidden right after it is set up; setTrackingDestination changes only its text, never its
        // visibility.
        buttonTracking.setVisibility(View.GONE);

        labelTimer = this.findViewById(R.id.labelTimer);
        progress = findViewById(R.id.progressBar);
        progressStatusLayout = findViewById(R.id.progressStatus);

        final AppCompatButton cancelPhotoButton = this.findViewById(R.id.cancelPhotoButton);
        // A plain click asks the service to drop the image upload in progress.
        cancelPhotoButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view)
            {
                Intent intent = new Intent("com.renvatro.android.sisecor.service.impl.OnMyWayService");
                intent.putExtra("EVENT", "CANCEL_IMAGE");
                intent.setPackage(context.getPackageName());
                context.sendBroadcast(intent);
            }
        });

        final AppCompatButton btnCamara = this.findViewById(R.id.buttonCamara);

        // The cast throws ClassCastException if the dialog was built with a Context that is not a
        // HomeActivity; the gallery button has the same requirement.
        btnCamara.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view)
            {
                ((HomeActivity) context).requestOnMyWayCamera();
            }
        });

        final AppCompatButton btnGallery= this.findViewById(R.id.buttonGallery);

        btnGallery.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view)
            {
                ((HomeActivity) context).requestOnMyWayGallery();
            }
        });
	}
    
    private void fireAlarm() {
    	
    	// Sent by a long-press on the fire-now card; the EVENT value is sent exactly as written
    	// here.
    	Intent intent = new Intent("com.renvatro.android.sisecor.service.impl.OnMyWayService");
    	intent.putExtra("EVENT", "TIMER NOW");
        intent.setPackage(this.context.getPackageName());
        this.context.sendBroadcast(intent);
    }
    
    private void setFiveMinutes() {

    	// Sent by a long-press on the five-minute button; the receiver decides how the timer
    	// changes.
    	Intent intent = new Intent("com.renvatro.android.sisecor.service.impl.OnMyWayService");
    	intent.putExtra("EVENT", "TIMER_MIN");
        intent.setPackage(this.context.getPackageName());
        this.context.sendBroadcast(intent);
    }
    
    /**
     * Sends the actual cancel; cancelAlarm decides whether a PIN must be entered first.
     */
    private void onCancelAlarm() {
    	
    	Intent intent = new Intent("com.renvatro.android.sisecor.service.impl.OnMyWayService");
    	intent.putExtra("EVENT", "TIMER_CANCEL");
        intent.setPackage(this.context.getPackageName());
        this.context.sendBroadcast(intent);
    }
    
    private void cancelAlarm() {

    	// A PIN is needed only when a stored PIN is non-null and non-empty and the restoration
    	// setting is exactly 1. For example, a stored PIN with the setting at 0 cancels at once.
    	boolean requirePin = RenvaTroApplication.getAppGlobalData().getPin() != null &&
                !RenvaTroApplication.getAppGlobalData().getPin().equals("") &&
						1 == RenvaTroApplication.getAppContext().getPinAlarmRestoration();

    	if (requirePin) {

    		// The cancel broadcast goes out whenever PinDialog calls onFinished; the result
    		// argument is not checked.
    		pinDialog = new PinDialog(this.context, new DialogListener() {
                @Override
                public void onFinished(Object result) {
                    onCancelAlarm();
                }
            });
            pinDialog.show();
        } else
        	onCancelAlarm();
    }
    
    /**
     * Left empty, so the back button cannot dismiss the dialog and the user must use its buttons.
     */
    @Override
    public void onBackPressed() {

    }

	/**
	 * Expects an intent that has extras; without them getExtras() returns null and this throws.
	 * The progress key is checked before the status key, so an intent carrying both is handled as
	 * progress.
	 */
	public void processImageIntent(Intent myIntent) {

		if (myIntent.getExtras().containsKey("ON_MY_WAY_IMAGE_PROGRESS")) {

			int progressValue = myIntent.getExtras().getInt("ON_MY_WAY_IMAGE_PROGRESS");
			if (progress != null && progressStatusLayout != null) {
				// At 100 the progress panel is hidden; any other value, such as 40, shows it and
				// moves the bar to 40.
				if (progressValue == 100)
					progressStatusLayout.setVisibility(View.GONE);
				else
					progressStatusLayout.setVisibility(View.VISIBLE);
				progress.setProgress(progressValue);
			}

		} else if (myIntent.getExtras().containsKey("ON_MY_WAY_IMAGE_STATUS")) {

			// Either status hides the progress panel; true shows the success toast and false shows
			// the error toast.
			if (myIntent.getExtras().getBoolean("ON_MY_WAY_IMAGE_STATUS")) {
				if (progressStatusLayout != null)
					progressStatusLayout.setVisibility(View.GONE);
				Toast.makeText(this.context, this.context.getResources().getString(R.string.sending_image_ok),
						Toast.LENGTH_LONG).show();
			} else {
				if (progressStatusLayout != null)
					progressStatusLayout.setVisibility(View.GONE);
				Toast.makeText(this.context, this.context.getResources().getString(R.string.sending_image_error),
						Toast.LENGTH_LONG).show();
			}
		}
	}
}
