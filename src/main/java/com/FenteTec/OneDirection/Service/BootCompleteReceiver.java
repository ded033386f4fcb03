/*
 * Reacts to a broadcast by restarting NotificationService (below Android O, when notifications are
 * on). It also makes sure the daily alarm that triggers DailyAlarmReceiver exists. It probes for
 * an existing PendingIntent with request code 123 and FLAG_NO_CREATE. Only when none is found does
 * it schedule a repeating RTC_WAKEUP alarm at 1:00 AM with a one-day interval.
 */
package com.FenteTec.OneDirection.Service;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.util.Log;

import com.FenteTec.OneDirection.UtilityClass.AppPrefs;

import java.util.Calendar;

public class BootCompleteReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        Log.d("_Boot_complet_receiver_", "received");

        // From Android O on, starting a background service from a receiver is restricted, so this
        // restart is limited to older versions.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            if (AppPrefs.isNotificationEnabled(context)) {
                // Stopping first makes the next start run onCreate again, which creates a fresh
                // idle timer in NotificationService.
                context.stopService(new Intent(context, NotificationService.class));
                context.startService(new Intent(context, NotificationService.class));
            }
        }

        Intent daily_alarm_receiver = new Intent(context, DailyAlarmReceiver.class);
        if (AppPrefs.isDailyAlarmEnabled(context)) {
            // FLAG_NO_CREATE returns null instead of creating when no matching PendingIntent
            // exists. Matching uses the intent's component and the request code, not its extras.
            boolean alarmUp = (PendingIntent.getBroadcast(context, 123, daily_alarm_receiver, PendingIntent.FLAG_NO_CREATE) != null);
            if (!alarmUp) {
                Log.d("_Boot_complet_receiver_", "not Working");
                final PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 123, daily_alarm_receiver, PendingIntent.FLAG_UPDATE_CURRENT);
                Calendar calendar = Calendar.getInstance();
                // HOUR plus AM_PM AM set 1:00 AM today; if that time has passed, the first delivery
                // fires immediately and then repeats daily.
                calendar.set(Calendar.HOUR, 1);
                calendar.set(Calendar.MINUTE, 0);
                calendar.set(Calendar.SECOND, 0);
                calendar.set(Calendar.AM_PM, Calendar.AM);
                AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
                alarmManager.setRepeating(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), AlarmManager.INTERVAL_DAY, pendingIntent);
            } else {
                Log.d("_Boot_complet_receiver_", "Working");
            }
        }
    }
}
