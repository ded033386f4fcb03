package com.FenteTec.OneDirection.background;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.os.Bundle;

import com.FenteTec.OneDirection.Activities.DirectAlbumListActivity;
import com.FenteTec.OneDirection.Activities.DirectSongListActivity;
import com.FenteTec.OneDirection.R;
import com.FenteTec.OneDirection.Service.BootCompleteReceiver;
import com.FenteTec.OneDirection.Service.DailyAlarmReceiver;
import com.FenteTec.OneDirection.Service.Notification_receiver;
import com.FenteTec.OneDirection.UtilityClass.AppConstants;
import com.FenteTec.OneDirection.UtilityClass.AppPrefs;
import com.FenteTec.OneDirection.UtilityClass.AppUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Locale;

import lyrics.app.data.db.AlbumDatabase;
import lyrics.app.data.model.Album;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;

@RunWith(RobolectricTestRunner.class)
public class BackgroundJobsTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final Calendar now = Calendar.getInstance();

    private void storeAlbum(int id, int yearsAgo, boolean today) {
        int day = now.get(Calendar.DAY_OF_MONTH);
        Album album = new Album();
        album.albumId = id;
        album.albumName = "Album" + id;
        album.releaseDate = String.format(Locale.US, "%04d-%02d-%02d", now.get(Calendar.YEAR) - yearsAgo,
                now.get(Calendar.MONTH) + 1, today ? day : day % 28 + 1);
        AlbumDatabase database = new AlbumDatabase(app);
        database.insertAlbum(album);
        database.close();
    }

    private ShadowAlarmManager alarms() {
        return shadowOf((AlarmManager) app.getSystemService(AlarmManager.class));
    }

    private void runDailyAlarm() {
        new DailyAlarmReceiver().onReceive(app, new Intent(app, DailyAlarmReceiver.class));
    }

    /** The text of the stored album with that id, as the receiver builds it. */
    private String message(int id, int text) {
        for (Album album : AppConstants.anniversaryAlbums) {
            if (album.getAlbumId() == id) {
                return new AppUtils(app).buildMessage(album.getReleaseInfo(), app.getString(text)).toString();
            }
        }
        throw new AssertionError("album " + id + " not selected");
    }

    @Test
    public void dailyAlarmSchedulesTheAnniversaryNotification() {
        storeAlbum(1, 10, true);
        storeAlbum(2, 10, false);
        runDailyAlarm();

        ShadowAlarmManager.ScheduledAlarm alarm = alarms().getNextScheduledAlarm();
        Calendar at = Calendar.getInstance();
        at.set(Calendar.HOUR_OF_DAY, AppConstants.anniversaryHour);
        at.set(Calendar.MINUTE, 0);
        at.set(Calendar.SECOND, 0);
        assertEquals(at.getTimeInMillis() / 1000, alarm.triggerAtTime / 1000);
        Intent scheduled = shadowOf(alarm.operation).getSavedIntent();
        assertEquals(Notification_receiver.class.getName(), scheduled.getComponent().getClassName());
        assertEquals(Arrays.asList(1), scheduled.getIntegerArrayListExtra("ID_LIST"));
        assertEquals(message(1, R.string.ten_year), scheduled.getStringExtra("MOVIE_NAME"));
        assertEquals(now.get(Calendar.DAY_OF_MONTH), scheduled.getIntExtra("C_DATE", 0));
    }

    @Test
    public void dailyAlarmClassifiesByYearsInSectionOrder() {
        int[] yearsAgo = {3, 5, 21, 10, 0, 20, 4};
        for (int i = 0; i < yearsAgo.length; i++) {
            storeAlbum(i + 1, yearsAgo[i], true);
        }
        runDailyAlarm();

        Intent scheduled = shadowOf(alarms().getNextScheduledAlarm().operation).getSavedIntent();
        StringBuilder expected = new StringBuilder(message(5, R.string.release_today)).append("<br />")
                .append(message(6, R.string.twenty_year)).append("<br />").append(message(4, R.string.ten_year))
                .append("<br />").append(message(2, R.string.five_year));
        for (Album album : AppConstants.anniversaryAlbums) {
            if (Arrays.asList(1, 3, 7).contains(album.getAlbumId())) {
                expected.append("<br />").append(message(album.getAlbumId(), R.string.other_year));
            }
        }
        assertEquals(expected.toString(), scheduled.getStringExtra("MOVIE_NAME"));
        assertEquals(7, scheduled.getIntegerArrayListExtra("ID_LIST").size());
    }

    @Test
    public void dailyAlarmBuildsOnlyOnceADay() {
        storeAlbum(1, 5, true);
        runDailyAlarm();
        assertNotNull(alarms().getNextScheduledAlarm());
        assertEquals(now.get(Calendar.DAY_OF_MONTH), AppPrefs.getLastAlarmDay(app));

        runDailyAlarm();
        assertNull(alarms().peekNextScheduledAlarm());
    }

    private Notification receive(Integer... ids) {
        Bundle extras = new Bundle();
        extras.putString("MOVIE_NAME", "First<br />Second");
        extras.putInt("C_DATE", 12);
        extras.putIntegerArrayList("ID_LIST", new ArrayList<>(Arrays.asList(ids)));
        new Notification_receiver().onReceive(app, new Intent(app, Notification_receiver.class).putExtras(extras));
        NotificationManager manager = (NotificationManager) app.getSystemService(NotificationManager.class);
        return shadowOf(manager).getNotification(12);
    }

    @Test
    public void notificationOpensTheAlbumListOrTheSongs() {
        Notification several = receive(3, 7);
        assertNotNull(app.getSystemService(NotificationManager.class).getNotificationChannel("my_channel_02"));
        assertEquals("my_channel_02", several.getChannelId());
        assertEquals("First\nSecond", several.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        Intent tap = shadowOf(several.contentIntent).getSavedIntent();
        assertEquals(DirectAlbumListActivity.class.getName(), tap.getComponent().getClassName());
        assertEquals(Arrays.asList(3, 7), tap.getIntegerArrayListExtra("ID_LIST"));

        tap = shadowOf(receive(9).contentIntent).getSavedIntent();
        assertEquals(DirectSongListActivity.class.getName(), tap.getComponent().getClassName());
        assertEquals(9, tap.getIntExtra("M_ID", 0));
    }

    @Test
    public void noNotificationWhenOffOrWithoutIds() {
        assertNull(receive());
        AppPrefs.setNotificationEnabled(app, false);
        assertNull(receive(3, 7));
    }

    @Test
    public void bootRegistersTheDailyAlarm() {
        new BootCompleteReceiver().onReceive(app, new Intent(Intent.ACTION_BOOT_COMPLETED));
        ShadowAlarmManager.ScheduledAlarm alarm = alarms().getNextScheduledAlarm();
        assertEquals(AlarmManager.INTERVAL_DAY, alarm.interval);
        assertTrue(shadowOf(alarm.operation).isBroadcast());
        assertEquals(DailyAlarmReceiver.class.getName(),
                shadowOf(alarm.operation).getSavedIntent().getComponent().getClassName());
    }
}
