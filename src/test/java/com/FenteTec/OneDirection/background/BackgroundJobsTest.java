/*
 * Tests the background receivers behind the daily anniversary notification, with no server
 * involved. storeAlbum writes albums dated some years back, either on today's date or on another
 * day of this month, and runDailyAlarm calls DailyAlarmReceiver.onReceive directly. The shadow
 * AlarmManager then hands back the alarm it scheduled, whose saved intent holds the album ids, the
 * HTML text and the day of month for Notification_receiver. receive() passes Notification_receiver
 * a bundle built by hand and reads back the notification posted under id 12, the C_DATE value it
 * supplied. The boot test checks that the repeating daily broadcast is registered only once.
 */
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
import com.FenteTec.OneDirection.Service.BootCompleteReceiver;
import com.FenteTec.OneDirection.Service.DailyAlarmReceiver;
import com.FenteTec.OneDirection.Service.Notification_receiver;
import com.FenteTec.OneDirection.UtilityClass.AppConstants;
import com.FenteTec.OneDirection.UtilityClass.AppPrefs;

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
    /**
     * Captured when the test instance is built; every expected date and year is computed from this
     * one value.
     */
    private final Calendar now = Calendar.getInstance();

    private void storeAlbum(int id, int yearsAgo, boolean today) {
        // For the other day, day % 28 + 1 stays within 1 to 28 and never equals day: day 5 gives
        // 6, day 28 gives 1 and day 31 gives 4.
        int day = now.get(Calendar.DAY_OF_MONTH);
        Album album = new Album();
        album.albumId = id;
        album.albumName = "Album" + id;
        album.releaseDate = String.format(Locale.US, "%04d-%02d-%02d", now.get(Calendar.YEAR) - yearsAgo,
                now.get(Calendar.MONTH) + 1, today ? day : day % 28 + 1);
        // Each call opens and closes its own database handle.
        AlbumDatabase database = new AlbumDatabase(app);
        database.insertAlbum(album);
        database.close();
    }

    private ShadowAlarmManager alarms() {
        return shadowOf((AlarmManager) app.getSystemService(AlarmManager.class));
    }

    private void runDailyAlarm() {
        // Calls the receiver directly instead of sending a broadcast, so its work has finished on
        // return.
        new DailyAlarmReceiver().onReceive(app, new Intent(app, DailyAlarmReceiver.class));
    }

    /** The line of album id, stored that many years ago today, with that text. */
    private String line(int id, int yearsAgo, String text) {
        // Matches one HTML entry of the receiver's text: with yearsAgo 10 and the year 2024,
        // "<b>Album1 (2014)</b> was released " followed by the text.
        return "<b>Album" + id + " (" + (now.get(Calendar.YEAR) - yearsAgo) + ")</b> was released " + text;
    }

    @Test
    public void dailyAlarmSchedulesTheAnniversaryNotification() {
        storeAlbum(1, 10, true);
        // Album 2 falls on another day of the month, so it must be left out of ID_LIST.
        storeAlbum(2, 10, false);
        runDailyAlarm();

        ShadowAlarmManager.ScheduledAlarm alarm = alarms().getNextScheduledAlarm();
        Calendar at = Calendar.getInstance();
        at.set(Calendar.HOUR_OF_DAY, AppConstants.anniversaryHour);
        at.set(Calendar.MINUTE, 0);
        at.set(Calendar.SECOND, 0);
        // The alarm is set for today at anniversaryHour:00:00, and both times are compared in
        // whole seconds so the milliseconds don't matter.
        assertEquals(at.getTimeInMillis() / 1000, alarm.triggerAtTime / 1000);
        Intent scheduled = shadowOf(alarm.operation).getSavedIntent();
        assertEquals(Notification_receiver.class.getName(), scheduled.getComponent().getClassName());
        assertEquals(Arrays.asList(1), scheduled.getIntegerArrayListExtra("ID_LIST"));
        assertEquals("<b>Album1 (" + (now.get(Calendar.YEAR) - 10) + ")</b> was released ten years ago today",
                scheduled.getStringExtra("MOVIE_NAME"));
        assertEquals(now.get(Calendar.DAY_OF_MONTH), scheduled.getIntExtra("C_DATE", 0));
    }

    @Test
    public void dailyAlarmClassifiesByYearsInSectionOrder() {
        // Years 0, 20, 10 and 5 each have their own wording; 3, 21 and 4 fall into the "on this
        // day" group.
        int[] yearsAgo = {3, 5, 21, 10, 0, 20, 4};
        for (int i = 0; i < yearsAgo.length; i++) {
            storeAlbum(i + 1, yearsAgo[i], true);
        }
        runDailyAlarm();

        Intent scheduled = shadowOf(alarms().getNextScheduledAlarm().operation).getSavedIntent();
        // Expected order: today, twenty, ten and five years, then the "on this day" entries as ids
        // 7, 3, 1, all joined with "<br />".
        String expected = String.join("<br />", line(5, 0, "today"), line(6, 20, "twenty years ago today"),
                line(4, 10, "ten years ago today"), line(2, 5, "five years ago today"), line(7, 4, "on this day"),
                line(3, 21, "on this day"), line(1, 3, "on this day"));
        assertEquals(expected, scheduled.getStringExtra("MOVIE_NAME"));
        assertEquals(7, scheduled.getIntegerArrayListExtra("ID_LIST").size());
    }

    @Test
    public void dailyAlarmBuildsOnlyOnceADay() {
        storeAlbum(1, 5, true);
        runDailyAlarm();
        // getNextScheduledAlarm also removes the alarm from the shadow's list, so the later peek
        // sees only alarms scheduled after it.
        assertNotNull(alarms().getNextScheduledAlarm());
        assertEquals(now.get(Calendar.DAY_OF_MONTH), AppPrefs.getLastAlarmDay(app));

        runDailyAlarm();
        // The day stored in AppPrefs matches today, so the second run schedules nothing.
        assertNull(alarms().peekNextScheduledAlarm());
    }

    private Notification receive(Integer... ids) {
        Bundle extras = new Bundle();
        // The notification shows this text as "First\nSecond", so each "<br />" becomes a line
        // break.
        extras.putString("MOVIE_NAME", "First<br />Second");
        extras.putInt("C_DATE", 12);
        extras.putIntegerArrayList("ID_LIST", new ArrayList<>(Arrays.asList(ids)));
        new Notification_receiver().onReceive(app, new Intent(app, Notification_receiver.class).putExtras(extras));
        NotificationManager manager = (NotificationManager) app.getSystemService(NotificationManager.class);
        return shadowOf(manager).getNotification(12);
    }

    @Test
    public void notificationOpensTheAlbumListOrTheSongs() {
        // With two ids, tapping opens the album list with both ids.
        Notification several = receive(3, 7);
        assertNotNull(app.getSystemService(NotificationManager.class).getNotificationChannel("my_channel_02"));
        assertEquals("my_channel_02", several.getChannelId());
        assertEquals("First\nSecond", several.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        Intent tap = shadowOf(several.contentIntent).getSavedIntent();
        assertEquals(DirectAlbumListActivity.class.getName(), tap.getComponent().getClassName());
        assertEquals(Arrays.asList(3, 7), tap.getIntegerArrayListExtra("ID_LIST"));

        // With one id, tapping goes straight to that album's songs through M_ID.
        tap = shadowOf(receive(9).contentIntent).getSavedIntent();
        assertEquals(DirectSongListActivity.class.getName(), tap.getComponent().getClassName());
        assertEquals(9, tap.getIntExtra("M_ID", 0));
    }

    @Test
    public void noNotificationWhenOffOrWithoutIds() {
        // An empty id list posts nothing, even while notifications are on.
        assertNull(receive());
        AppPrefs.setNotificationEnabled(app, false);
        // With notifications turned off in AppPrefs nothing is posted, even with ids.
        assertNull(receive(3, 7));
    }

    @Test
    public void bootRegistersTheDailyAlarmOnlyWhenItIsNotUp() {
        new BootCompleteReceiver().onReceive(app, new Intent(Intent.ACTION_BOOT_COMPLETED));
        ShadowAlarmManager.ScheduledAlarm alarm = alarms().getNextScheduledAlarm();
        // The alarm repeats daily and sends a broadcast to DailyAlarmReceiver.
        assertEquals(AlarmManager.INTERVAL_DAY, alarm.interval);
        assertTrue(shadowOf(alarm.operation).isBroadcast());
        assertEquals(DailyAlarmReceiver.class.getName(),
                shadowOf(alarm.operation).getSavedIntent().getComponent().getClassName());
        // the request-code-123 broadcast is registered now: a second boot schedules nothing
        new BootCompleteReceiver().onReceive(app, new Intent(Intent.ACTION_BOOT_COMPLETED));
        assertNull(alarms().peekNextScheduledAlarm());
    }
}
