package com.renvatro.android.smartpanicsNG.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Vibrator;
import android.util.Log;
import android.widget.Toast;

import com.renvatro.android.smartpanicsNG.R;
import com.renvatro.android.smartpanicsNG.application.RenvaTroApplication;
import com.renvatro.android.smartpanicsNG.features.flowinit.SplashActivity;
import com.renvatro.android.smartpanicsNG.features.log.ReadWriteLog;
import com.renvatro.android.smartpanicsNG.features.talerts.AlertaComposeActivity;
import com.renvatro.android.smartpanicsNG.utils.Constants;
import com.renvatro.android.smartpanicsNG.utils.ToolBox;

public class WidgetReceiver extends BroadcastReceiver {

	/**
	 * Actions checked in onReceive; I_AM_HERE_INTENT is never compared, because any action that
	 * matches none of the first four takes the I-am-here branch.
	 */
	public static final String SOS_INTENT = "com.renvatro.android.sisecor.action.SmartPanicsSosIntent";
	public static final String SOS_TIMER_INTENT = "com.renvatro.android.sisecor.action.SmartPanicsSosTimerIntent";
	public static final String FIRE_INTENT = "com.renvatro.android.sisecor.action.SmartPanicsFireIntent";
	public static final String ASSISTANCE_INTENT = "com.renvatro.android.sisecor.action.SmartPanicsAssistanceIntent";
    public static final String I_AM_HERE_INTENT = "com.renvatro.android.sisecor.action.SmartPanicsIamHereIntent";

    @Override
	public void onReceive(Context context, Intent intent) {

        Log.d("Widget", "broadcast recibido");
		
		// -- haptic feedback
        Vibrator v = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
        // The vibration happens before the login check, so it fires even when nothing is launched.
        v.vibrate(500);

		// A null server IP counts as not logged in: a login-error toast is shown and no alarm
		// starts.
		if (RenvaTroApplication.getAppServerData().getIp() == null) {
		    Toast.makeText(context, context.getText(R.string.login_error), Toast.LENGTH_LONG).show();
            return;
        }
		
		// -- send commands
		if (intent.getAction().equals(SOS_INTENT)) {
			launchAlarm(context, Constants.SOS);
		}else if(intent.getAction().equals(SOS_TIMER_INTENT)){
            launchAlarm(context, Constants.SOS_TIMER);
        } else if (intent.getAction().equals(FIRE_INTENT)) {
			launchAlarm(context, Constants.FIRE);
		}else if (intent.getAction().equals(ASSISTANCE_INTENT)) {
			launchAlarm(context, Constants.ASSISTANCE);
		} else {
            launchAlarm(context, Constants.I_AM_HERE);
        }
	}
	
	private void launchAlarm(Context context, final String alarmName) {

		//  se agrega log de que se apreto el wiget
        ToolBox.getLogDateString();

            // The log entry uses the configured button name when it is non-empty, otherwise the
            // constant. SOS and SOS_TIMER both log the SOS alarm code. The I-am-here case writes
            // no log entry.
            if (alarmName.equals(Constants.FIRE)) {
                if (!RenvaTroApplication.getAppConfigData().getBtnHomeFuegoNombre().equals("")) {
                    ReadWriteLog log = new ReadWriteLog();
                    log.logWidgetClickAlarm(RenvaTroApplication.getAppConfigData().getBtnHomeFuegoNombre(),
                            RenvaTroApplication.getAppConfigData().getFireAlarmCode(), "");
                }
                else {
                    ReadWriteLog log = new ReadWriteLog();
                    log.logWidgetClickAlarm(Constants.FIRE, RenvaTroApplication.getAppConfigData().getFireAlarmCode(), "");
                }
            } else if (alarmName.equals(Constants.ASSISTANCE)) {
                if (!RenvaTroApplication.getAppConfigData().getBtnHomeAsistenciaNombre().equals("")) {
                    ReadWriteLog log = new ReadWriteLog();
                    log.logWidgetClickAlarm(RenvaTroApplication.getAppConfigData().getBtnHomeAsistenciaNombre(),
                            RenvaTroApplication.getAppConfigData().getAssistanceAlarmCode(), "");
                }
                else {
                    ReadWriteLog log = new ReadWriteLog();
                    log.logWidgetClickAlarm(Constants.ASSISTANCE, RenvaTroApplication.getAppConfigData().getAssistanceAlarmCode(), "");
                }
            } else if (alarmName.equals(Constants.SOS)) {
                ReadWriteLog log = new ReadWriteLog();
                log.logWidgetClickAlarm(Constants.SOS, RenvaTroApplication.getAppConfigData().getSosAlarmCode(), "");
            } else if (alarmName.equals(Constants.SOS_TIMER)) {
                ReadWriteLog log = new ReadWriteLog();
                log.logWidgetClickAlarm(Constants.SOS_TIMER, RenvaTroApplication.getAppConfigData().getSosAlarmCode(), "");
            }

        // Reset on every launch that gets this far, before either activity starts.
        RenvaTroApplication.getAppContext().setEventProcessed(false);

        if (alarmName.equals(Constants.FIRE) || alarmName.equals(Constants.ASSISTANCE) ||
                alarmName.equals(Constants.SOS) || alarmName.equals(Constants.SOS_TIMER)) {
            // FIRE, ASSISTANCE, SOS and SOS_TIMER all go through the splash screen, which receives
            // the alarm name in "alarm_to_send".
            Intent i2 = new Intent(RenvaTroApplication.getAppContext(), SplashActivity.class);
            i2.putExtra("alarm_to_send", alarmName);
            i2.setAction(Intent.ACTION_MAIN);
            i2.addCategory(Intent.CATEGORY_LAUNCHER);
            // FLAG_ACTIVITY_NEW_TASK is required because a receiver's Context is not an Activity.
            i2.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(i2);
        } else  {
            // The I-am-here path skips the splash and opens the alert composer with a fixed name,
            // code and the EXTRA_IS_ESTOY_AQUI flag.
            Intent i =new Intent(RenvaTroApplication.getAppContext(), AlertaComposeActivity.class);
            i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            i.putExtra("EXTRA_NAME", context.getString(R.string.here_i_am));
            i.putExtra("EXTRA_ALERT_CODE", "SPEA");
            i.putExtra("EXTRA_IS_ESTOY_AQUI", true);
            context.startActivity(i);
        }

        // The Handler uses the thread that runs onReceive, and the broadcast goes out 1000 ms
        // after the activity start with the same alarm name as the launch intent.
        new Handler().postDelayed(new Runnable() {
		            public void run() {
		            	Intent intent = new Intent("com.renvatro.android.sisecor.WIDGET_ALARM_BROADCAST");
		        		intent.putExtra("alarm_to_send", alarmName);
		        		intent.setPackage(context.getPackageName());
	                    context.sendBroadcast(intent);
		            }
		        }, 1000);
	}
}
