/*
 * Runs as a started service that, below Android O, posts at most one promotional notification per
 * day after the screen has stayed off for a full interval. onCreate starts a CountDownTimer of
 * notificationIntervalMinutes that ticks every two minutes and restarts whenever a tick finds the
 * screen on. onFinish therefore runs only when no tick saw the screen on. onFinish checks
 * isNotificationDue and the stored last notification day, then shows either a text notification or
 * a more-apps image notification. Below O, the service also keeps itself running: onStartCommand
 * returns START_STICKY, onDestroy starts it again, and onTaskRemoved schedules a restart five
 * seconds later.
 */
package com.FenteTec.OneDirection.Service;

import android.app.AlarmManager;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.CountDownTimer;
import android.os.IBinder;
import android.os.SystemClock;
import android.support.v4.app.NotificationCompat;
import android.support.v4.app.TaskStackBuilder;
import android.util.Log;

import lyrics.app.data.db.AlbumDatabase;
import lyrics.app.data.model.AppInfo;
import lyrics.app.data.model.NotificationItem;

import com.FenteTec.OneDirection.Activities.SplashActivity;
import com.FenteTec.OneDirection.R;
import com.FenteTec.OneDirection.UtilityClass.AppConstants;
import com.FenteTec.OneDirection.UtilityClass.AppPrefs;
import com.FenteTec.OneDirection.UtilityClass.AppUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Random;

public class NotificationService extends Service {
    /**
     * Converts minutes to milliseconds; for example, 30 minutes gives 30 × 60 × 1000 = 1,800,000
     * ms.
     */
    private long interval = (AppConstants.notificationIntervalMinutes) * 60L * 1000L;
    String logTag = "&&&&&&";
    /**
     * Field initializers run with the instance, so this is the service itself used as a Context.
     */
    Context appContext = this;
    AppUtils appUtils;
    Random random = new Random();
    /**
     * Shared between the timer's choice of notification type and the item picks in both show
     * methods; each use overwrites it.
     */
    int randomIndex = 0;
    AlbumDatabase database;
    Bitmap largeIcon;
    ArrayList<AppInfo> items;
    CountDownTimer idleTimer;

    /**
     * Reads the database field, so onCreate or showImageNotification must have set it first. It
     * picks a random stored text item and shows it with a large launcher icon. Text longer than
     * 180 characters is cut to its first 180 and followed by the read-more string; a 250-character
     * text shows 180 plus that string.
     */
    private void showTextNotification() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            ArrayList<NotificationItem> items;
            items = database.getNotificationItems();
            try {
                if (items.size() > 0) {
                    randomIndex = random.nextInt(items.size());
                    Intent notificationIntent = new Intent(appContext, SplashActivity.class);
                    notificationIntent.putExtra("isFromNotification", true);
                    // This content intent is replaced below by the one from the stack builder,
                    // which also carries the parent stack.
                    PendingIntent contentIntent = PendingIntent.getActivity(appContext, android.R.attr.id, notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);
                    String text = items.get(randomIndex).getText();
                    String title = items.get(randomIndex).getTitle();
                    NotificationCompat.Builder mNotifyBuilder;
                    NotificationManager mNotificationManager;
                    mNotifyBuilder = new NotificationCompat.Builder(appContext);
                    mNotifyBuilder.setSmallIcon(AppConstants.textNotificationIcon);
                    mNotifyBuilder.setAutoCancel(true);
                    mNotifyBuilder.setLargeIcon(BitmapFactory.decodeResource(appContext.getResources(), R.mipmap.ic_launcher));
                    mNotifyBuilder.setContentTitle(title);
                    mNotifyBuilder.setContentIntent(contentIntent);
                    mNotifyBuilder.setColor(Color.WHITE);
                    mNotifyBuilder.setVibrate(new long[]{1051L, 1051L, 524L, 524L});
                    String msgText = text.length() > 180 ? text.substring(0, 180) + getResources().getString(R.string.read_more) : text;
                    mNotifyBuilder.setContentText(msgText);
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                        NotificationCompat.BigTextStyle bigTextStyle = new NotificationCompat.BigTextStyle();
                        bigTextStyle.bigText(msgText);
                        mNotifyBuilder.setStyle(bigTextStyle);
                    }

                    // The stack builder object will contain an artificial back stack for the
                    // started Activity.
                    // This ensures that navigating backward from the Activity leads out of
                    // your app to the Home screen.
                    TaskStackBuilder stackBuilder = TaskStackBuilder.create(appContext);

                    stackBuilder.addParentStack(SplashActivity.class);
                    stackBuilder.addNextIntent(notificationIntent);
                    PendingIntent resultPendingIntent = stackBuilder.getPendingIntent(android.R.attr.id, PendingIntent.FLAG_UPDATE_CURRENT);
                    mNotifyBuilder.setContentIntent(resultPendingIntent);
                    // Gets an instance of the NotificationManager service
                    mNotificationManager = (NotificationManager) appContext.getSystemService(NOTIFICATION_SERVICE);
                    // android.R.attr.id is used as both request code and notification id, so each
                    // new text notification replaces the previous one.
                    mNotificationManager.notify(android.R.attr.id, mNotifyBuilder.build());
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Reopens the database and picks a random more-apps entry. The notification opens a view
     * intent built from the rate_us_link string plus the entry's package. The large icon comes
     * from the entry's image file in the image directory, or from the launcher icon when that file
     * is missing or cannot be decoded. An empty list falls back to a text notification.
     */
    private void showImageNotification(Context context) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            database = new AlbumDatabase(context);
            items = database.getMoreApps();

            if (items.size() > 0) {
                randomIndex = random.nextInt(items.size());
                Intent appPageIntent = new Intent(Intent.ACTION_VIEW,
                        Uri.parse(context.getString(R.string.rate_us_link) + items.get(randomIndex).getAppPackage()));
                File imgFile = new File(appUtils.getImageDir(), items.get(randomIndex).getAppIcon());
                if (imgFile.exists()) {
                    BitmapFactory.Options options = new BitmapFactory.Options();
                    largeIcon = BitmapFactory.decodeFile(imgFile.getAbsolutePath(), options);
                    if (largeIcon == null) {
                        largeIcon = BitmapFactory.decodeResource(getResources(), R.mipmap.ic_launcher);
                    }
                } else {
                    largeIcon = BitmapFactory.decodeResource(getResources(), R.mipmap.ic_launcher);
                }
                NotificationCompat.Builder mNotifyBuilder;
                NotificationManager mNotificationManager;
                mNotifyBuilder = new NotificationCompat.Builder(this);
                mNotifyBuilder.setSmallIcon(AppConstants.notificationIcon);
                mNotifyBuilder.setAutoCancel(true);
                mNotifyBuilder.setLargeIcon(largeIcon);
                mNotifyBuilder.setContentTitle(items.get(randomIndex).getAppName());
                mNotifyBuilder.setColor(Color.WHITE);
                mNotifyBuilder.setVibrate(new long[]{1051L, 1051L, 524L, 524L});
                String msgText = items.get(randomIndex).getDescription();
                mNotifyBuilder.setContentText(msgText);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    NotificationCompat.BigTextStyle bigTextStyle = new NotificationCompat.BigTextStyle();
                    bigTextStyle.bigText(msgText);
                    mNotifyBuilder.setStyle(bigTextStyle);
                }
                TaskStackBuilder stackBuilder = TaskStackBuilder.create(NotificationService.this);

                stackBuilder.addParentStack(SplashActivity.class);
                stackBuilder.addNextIntent(appPageIntent);
                PendingIntent resultPendingIntent = stackBuilder.getPendingIntent(0, PendingIntent.FLAG_UPDATE_CURRENT);
                mNotifyBuilder.setContentIntent(resultPendingIntent);
                // Gets an instance of the NotificationManager service
                mNotificationManager = (NotificationManager) this.getSystemService(NOTIFICATION_SERVICE);
                // The fixed id 121 means a new image notification replaces the previous one,
                // separately from text notifications.
                mNotificationManager.notify(121, mNotifyBuilder.build());
            } else {
                showTextNotification();
            }
        }
    }


    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        appUtils = new AppUtils(appContext);
        database = new AlbumDatabase(appContext);
        Log.d(logTag, "onCreate Notification service");
        // The first argument is the total countdown and the second is the tick period of two
        // minutes.
        idleTimer = new CountDownTimer(interval, 2 * 60 * 1000) {
            @Override
            public void onTick(long l) {
                if (appUtils.isScreenOn(appContext)) {
                    // Cancel then start resets the countdown to the full interval, so the
                    // screen-off stretch has to begin again.
                    cancel();
                    start();
                } else {
                    Log.d(logTag, "screen off " + l);
                }
            }

            @Override
            public void onFinish() {
                if (appUtils.isNotificationDue()) {
                    // Compares only the day of the month, which limits notifications to one per
                    // day number.
                    if (AppPrefs.getLastNotificationDay(appContext) != appUtils.getCurrentDay()) {
                        AppPrefs.setLastNotificationDay(appContext, appUtils.getCurrentDay());
                        // nextInt(3) yields 0, 1 or 2. Only 2 picks the image notification, so
                        // about one time in three.
                        randomIndex = random.nextInt(3);
                        if (randomIndex == 2) {
                            Log.d(logTag, "onTick: 2");
                            showImageNotification(appContext);
                        } else {
                            Log.d(logTag, "onTick: " + randomIndex);
                            showTextNotification();
                        }
                    }
                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
                        // Stopping leads to onDestroy, which starts the service again. The new
                        // onCreate then begins a fresh timer, so this acts as a restart.
                        stopService(new Intent(NotificationService.this, NotificationService.class));
                    }
                    Log.d(logTag, "start service itself");
                } else {
                    Log.d(logTag, "restart");
                    // When a notification is not yet due, the countdown runs again for another
                    // full interval.
                    start();
                }
            }
        }.start();
        super.onCreate();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        return START_STICKY;
    }

    @Override
    public void onTaskRemoved(Intent rootIntent) {
        Log.d(logTag, " on task removed");
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            Intent restartService = new Intent(getApplicationContext(), NotificationService.class);
            restartService.setPackage(getPackageName());
            // FLAG_ONE_SHOT lets the PendingIntent be used once. ELAPSED_REALTIME does not wake
            // the device, so the restart fires 5 seconds later or on the next wake.
            PendingIntent restartServicePI = PendingIntent.getService(getApplicationContext(), 1, restartService, PendingIntent.FLAG_ONE_SHOT);
            AlarmManager alarmService = (AlarmManager) getApplicationContext().getSystemService(ALARM_SERVICE);
            alarmService.set(AlarmManager.ELAPSED_REALTIME, SystemClock.elapsedRealtime() + 5000, restartServicePI);
            super.onTaskRemoved(rootIntent);
        }
    }

    @Override
    public void onDestroy() {
        Log.d(logTag, " on destroy");
        // Cancelling here keeps the old timer from firing alongside the one the restarted instance
        // creates.
        idleTimer.cancel();
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            startService(new Intent(NotificationService.this, NotificationService.class));
        }
        super.onDestroy();
    }
}
