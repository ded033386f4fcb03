/*
 * Tests SplashActivity against a local HTTP server shared by the whole class. On a first run the
 * splash loads the data, records the results in AppPrefs, registers the daily alarm and then opens
 * the main screen. When the data is already loaded, it opens the main screen only after a fixed
 * delay and ignores back. After a crash, CrashHandler restarts the splash with an error flag; that
 * splash sends the error to the server, writes a log file and then goes on to the main screen as
 * usual.
 */
package com.FenteTec.OneDirection.core;

import static com.FenteTec.OneDirection.TestServer.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.PendingIntent;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;

import com.FenteTec.OneDirection.Activities.NavigationDrawerActivity;
import com.FenteTec.OneDirection.Activities.SplashActivity;
import com.FenteTec.OneDirection.CustomClass.CrashHandler;
import com.FenteTec.OneDirection.Service.DailyAlarmReceiver;
import com.FenteTec.OneDirection.TestServer;
import com.FenteTec.OneDirection.UtilityClass.AppConstants;
import com.FenteTec.OneDirection.UtilityClass.AppPrefs;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;

import lyrics.app.data.db.AlbumDatabase;
import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowProcess;
import server.StandInServer;

/** Start-up and the crash report. */
@RunWith(RobolectricTestRunner.class)
public class StartUpTest {
    static StandInServer server;
    final Application app = RuntimeEnvironment.getApplication();
    /**
     * The process-wide handler from before the test, put back in restoreHandler.
     */
    Thread.UncaughtExceptionHandler handler;

    @BeforeClass
    public static void startServer() throws Exception {
        server = TestServer.start();
    }

    @AfterClass
    public static void stopServer() {
        TestServer.stop(server);
    }

    // SplashActivity installs its CrashHandler for the whole JVM.
    @Before
    public void keepHandler() {
        handler = Thread.getDefaultUncaughtExceptionHandler();
    }

    @After
    public void restoreHandler() {
        Thread.setDefaultUncaughtExceptionHandler(handler);
    }

    /** Runs the splash until it hands over; returns the activity it started. */
    static Intent handOver(SplashActivity splash) throws InterruptedException {
        // Each poll moves the main looper's clock on by 100 ms, so the splash's delayed hand-over
        // can fire. The real-time limit of await still bounds the loop.
        await(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            return splash.isFinishing();
        });
        return shadowOf(splash).getNextStartedActivity();
    }

    @Test
    public void firstRunLoadsTheTextsThenOpensTheMainScreen() throws Exception {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        Intent next = handOver(splash);
        assertEquals(NavigationDrawerActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(AppPrefs.isDataLoaded(app));
        assertFalse(new AlbumDatabase(app).getNotificationItems().isEmpty());
        // The update check finishes after the hand-over, so it is awaited on its own.
        await(() -> AppPrefs.isUpdateChecked(app));
        assertEquals("2.1", AppPrefs.getVersionCode(app));
        assertEquals("com.FenteTec.OneDirection", AppPrefs.getAppLink(app));
        // The launch count reads 2 after this first launch.
        assertEquals(2, AppPrefs.getLaunchCount(app));
        assertFalse(AppPrefs.isTutorialShown(app));
        Intent alarm = new Intent(app, DailyAlarmReceiver.class);
        // FLAG_NO_CREATE returns null unless a matching broadcast PendingIntent with request code
        // 123 exists, so a non-null result shows the splash registered the daily alarm.
        assertNotNull(PendingIntent.getBroadcast(app, 123, alarm, PendingIntent.FLAG_NO_CREATE));
    }

    @Test
    public void loadedDataOpensTheMainScreenAfterTheDelayOnly() {
        AppPrefs.setDataLoaded(app, true);
        AppPrefs.setLaunchCount(app, 5);
        AppPrefs.setTutorialShown(app, true);
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // Back is ignored while the splash waits: it neither finishes nor starts anything.
        splash.onBackPressed();
        assertFalse(splash.isFinishing());
        assertNull(shadowOf(splash).getNextStartedActivity());
        // 1500 ms of looper time is enough for the delay to pass, without any real waiting.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        assertTrue(splash.isFinishing());
        assertEquals(NavigationDrawerActivity.class.getName(),
                shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        // With the data marked as loaded, the splash stores no notification items.
        assertTrue(new AlbumDatabase(app).getNotificationItems().isEmpty());
        assertTrue(AppPrefs.isTutorialShown(app));
    }

    @Test
    public void aCrashComesBackToTheSplashWhichPostsTheError() throws Exception {
        AppPrefs.setDataLoaded(app, true);
        SplashActivity crashed = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // The handler kills the process, which the shadow records, and starts the splash again
        // with is_error set.
        new CrashHandler(crashed).uncaughtException(Thread.currentThread(), new IllegalStateException("boom in test"));
        assertTrue(ShadowProcess.wasKilled(android.os.Process.myPid()));
        Intent restart = shadowOf(crashed).getNextStartedActivity();
        assertEquals(SplashActivity.class.getName(), restart.getComponent().getClassName());
        assertTrue(restart.getBooleanExtra("is_error", false));

        // The restarted splash is built from the intent the crash handler produced.
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, restart).setup().get();
        // The error reaches the server in the background, so the test waits until an entry holds
        // the message.
        await(() -> server.getErrorEntries().stream().anyMatch(e -> e.contains("boom in test")));
        // The log is written to external storage under ERROR_LOG_PREFIX, then "2 ", then the
        // package name.
        File log = new File(Environment.getExternalStorageDirectory(), AppConstants.ERROR_LOG_PREFIX + "2 " + app.getPackageName());
        await(() -> log.length() > 0);
        assertTrue(new String(Files.readAllBytes(log.toPath()), "UTF-8").contains("boom in test"));
        assertEquals(NavigationDrawerActivity.class.getName(), handOver(splash).getComponent().getClassName());
    }
}
