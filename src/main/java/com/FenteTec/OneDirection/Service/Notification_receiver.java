/*
 * Receives the alarm scheduled by DailyAlarmReceiver and posts the anniversary notification.
 * onReceive reads the day of month, the HTML message and the album ids from the extras into
 * fields, and creates the notification channel on O and later. When notifications are enabled and
 * at least one id is present, it calls showNotification. Two or more ids open
 * DirectAlbumListActivity with the whole list; one id opens DirectSongListActivity with that id.
 * The day of month serves as both the PendingIntent request code and the notification id.
 */
package com.FenteTec.OneDirection.Service;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.NotificationCompat;
import android.text.Html;
import android.util.Log;

import com.FenteTec.OneDirection.Activities.DirectAlbumListActivity;
import com.FenteTec.OneDirection.Activities.DirectSongListActivity;
import com.FenteTec.OneDirection.R;
import com.FenteTec.OneDirection.UtilityClass.AppConstants;
import com.FenteTec.OneDirection.UtilityClass.AppPrefs;

import java.util.ArrayList;

public class Notification_receiver extends BroadcastReceiver {
     /**
      * Set at the start of each onReceive; showNotification reads them, so they must be filled
      * before it runs.
      */
     int anniversaryDay;
     String movieName;
     ArrayList<Integer> movieIds;
    String channelId = "my_channel_02";
    String logTag = "_*_::_*_";
    /**
     * Registers the high-importance channel whose id the O builder below uses. Creating a channel
     * with an existing id does not change its stored importance or vibration.
     */
    private void createChannel(Context context) {

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            Log.d(logTag, "Birthday Channel");
            NotificationManager mNotificationManager =
                    (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            String name = "Birthday notification";
            int importance = NotificationManager.IMPORTANCE_HIGH;
            NotificationChannel mChannel = new NotificationChannel(channelId, name, importance);
            mChannel.enableLights(true);
            mChannel.setLightColor(Color.RED);
            mChannel.setVibrationPattern(new long[]{100, 200, 300, 400, 500, 400, 300, 200, 400});
            mNotificationManager.createNotificationChannel(mChannel);
        }
    }
    /**
     * count is the number of album ids. At 2 or more, the album list activity receives the full
     * ID_LIST; otherwise the song list activity gets M_ID.
     */
    public void showNotification(Context context, String text, int count) {
        String title = "Movie Anniversary";
        Intent alertIntent;
        Bundle bundle = new Bundle();
        if (count >= 2) {
            alertIntent = new Intent(context, DirectAlbumListActivity.class);
            bundle.putIntegerArrayList("ID_LIST", movieIds);
        } else {
            alertIntent = new Intent(context, DirectSongListActivity.class);
            // Needs a non-empty list; onReceive only calls this when movieIds has at least one
            // entry.
            bundle.putInt("M_ID", movieIds.get(0));
        }
        alertIntent.putExtras(bundle);
        alertIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        alertIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        alertIntent.setAction(Intent.ACTION_VIEW);
        // FLAG_UPDATE_CURRENT puts the new extras into any existing PendingIntent with the same
        // day number as its request code.
        PendingIntent pi = PendingIntent.getActivity(context,
                anniversaryDay, alertIntent,
                PendingIntent.FLAG_UPDATE_CURRENT);
        NotificationCompat.Builder mBuilder;
        // On O and later, the builder must name a channel; apart from that, the two branches set
        // the same options.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
             mBuilder = new NotificationCompat.Builder(context, channelId);
            mBuilder.setSmallIcon(AppConstants.notificationIcon);
            mBuilder.setAutoCancel(true);
            mBuilder.setTicker(title);
            mBuilder.setLargeIcon(BitmapFactory.decodeResource(context.getResources(), R.drawable.vac_notification));
            mBuilder.setContentTitle(title);
            mBuilder.setContentIntent(pi);
            mBuilder.setColor(Color.WHITE);
            mBuilder.setVibrate(new long[]{1051, 1051, 524, 524});
        } else {
            mBuilder = new NotificationCompat.Builder(context);
            mBuilder.setSmallIcon(AppConstants.notificationIcon);
            mBuilder.setAutoCancel(true);
            mBuilder.setTicker(title);
            mBuilder.setLargeIcon(BitmapFactory.decodeResource(context.getResources(), R.drawable.vac_notification));
            mBuilder.setContentTitle(title);
            mBuilder.setContentIntent(pi);
            mBuilder.setColor(Color.WHITE);
            mBuilder.setVibrate(new long[]{1051, 1051, 524, 524});
        }
        // Html.fromHtml turns the "<br />" separators from DailyAlarmReceiver into line breaks.
        mBuilder.setContentText(Html.fromHtml(text));
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            NotificationCompat.BigTextStyle bigTextStyle = new NotificationCompat.BigTextStyle();
            bigTextStyle.bigText(Html.fromHtml(text));
            mBuilder.setStyle(bigTextStyle);
        }

        NotificationManager mNotificationManager =
                (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // Using the day of month as id means a second notification on the same day number replaces
        // the first.
        mNotificationManager.notify(anniversaryDay, mBuilder.build());
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // getExtras is assumed non-null; the intent built in DailyAlarmReceiver.scheduleAlarm
        // carries all three keys.
        anniversaryDay = intent.getExtras().getInt("C_DATE");
        movieName = intent.getExtras().getString("MOVIE_NAME");
        movieIds = intent.getExtras().getIntegerArrayList("ID_LIST");
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            createChannel(context);
        }
        if (AppPrefs.isNotificationEnabled(context)) {
            if (movieIds != null && movieIds.size() > 0) {
                showNotification(context, movieName, movieIds.size());
            }
        }
    }
}
