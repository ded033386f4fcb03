package com.FenteTec.OneDirection;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.FenteTec.OneDirection.UtilityClass.AppConstants;

import java.io.File;
import java.io.IOException;
import java.net.ServerSocket;
import java.time.ZoneOffset;
import java.time.ZonedDateTime;
import java.util.TimeZone;
import java.util.function.BooleanSupplier;

import server.StandInServer;

/** The tests' shared setup: the server stand-in with the app pointed at it, and the wait for its answers. */
public final class TestServer {
    /**
     * Read once when this class is first used, before any point call, so stop can put the app's
     * own addresses back.
     */
    private static final String BASE_URL = AppConstants.BASE_URL, ICON_URL = AppConstants.ICON_URL;

    /** Starts the stand-in on a free port, answering from the data files in dir, and points the app at it. */
    public static StandInServer start(File dir) throws IOException {
        // Port 0 lets the system pick a free port, so runs never clash over a fixed one.
        StandInServer server = StandInServer.start(0, dir);
        point("http://127.0.0.1:" + server.getPort() + "/");
        return server;
    }

    public static StandInServer start() throws IOException {
        return start(new File("stubs/server/data"));
    }

    /** Stops the stand-in and points the app back at its default addresses. */
    public static void stop(StandInServer server) {
        server.stop();
        AppConstants.BASE_URL = BASE_URL;
        AppConstants.ICON_URL = ICON_URL;
    }

    /** The address of a port that was free and is closed now: requests to it fail. */
    public static String closedUrl() throws IOException {
        // The socket closes when the try block ends, so the port is free but nothing listens on it
        // and connections are refused.
        try (ServerSocket socket = new ServerSocket(0)) {
            return "http://127.0.0.1:" + socket.getLocalPort() + "/";
        }
    }

    /** Sets a default time zone in which the local hour is now the given one; returns the one it replaces. */
    public static TimeZone pinHour(int hour) {
        TimeZone before = TimeZone.getDefault();
        // The offset always falls in -12..11. For example, hour 12 at 03 UTC gives floorMod(21,
        // 24) - 12 = +9; hour 0 at 15 UTC gives floorMod(-3, 24) - 12 = +9, and 15 + 9 wraps to 0.
        int offset = Math.floorMod(hour - ZonedDateTime.now(ZoneOffset.UTC).getHour() + 12, 24) - 12;
        TimeZone.setDefault(TimeZone.getTimeZone(ZoneOffset.ofHours(offset)));
        return before;
    }

    public static void point(String url) {
        AppConstants.BASE_URL = url;
        AppConstants.ICON_URL = url + "icons/";
    }

    /** Runs the main looper, where the tasks post their answers, until done holds; false at the deadline. */
    public static boolean waitFor(BooleanSupplier done, long millis) throws InterruptedException {
        long deadline = System.currentTimeMillis() + millis;
        // Idle once first, so answers posted before the call are delivered before the first check.
        shadowOf(Looper.getMainLooper()).idle();
        while (!done.getAsBoolean()) {
            if (System.currentTimeMillis() >= deadline) {
                return false;
            }
            // The sleep gives the request threads time to post; idle only delivers what is already
            // queued.
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return true;
    }

    public static void await(BooleanSupplier done) throws InterruptedException {
        assertTrue("timed out", waitFor(done, 15000));
    }
}
