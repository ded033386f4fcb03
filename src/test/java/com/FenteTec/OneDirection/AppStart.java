/*
 * Runs the app end to end under Robolectric. It starts a test server and builds the launcher
 * activity from the package's launch intent. It then advances the main looper so the splash screen
 * starts its next activity, and builds that activity from the captured intent. Next it polls until
 * the album list has rows, prints each row's title and artist-year text, and draws the decor view
 * into a bitmap saved as a PNG. The finally block restores the default uncaught-exception handler
 * and stops the server even when a step throws.
 */
package com.FenteTec.OneDirection;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.FenteTec.OneDirection.Activities.NavigationDrawerActivity;
import com.FenteTec.OneDirection.Activities.SplashActivity;
import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.TimeUnit;

import server.StandInServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

/**
 * The start command (README): mvn -B test -Dtest=AppStart. Starts the server stand-in, launches
 * the app under Robolectric from its launcher intent, prints the albums the main screen lists and
 * writes its screenshot to target/app-start.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AppStart {

    @Test
    public void start() throws Exception {
        StandInServer server = TestServer.start();
        Thread.UncaughtExceptionHandler handler = Thread.getDefaultUncaughtExceptionHandler();
        try {
            Context app = RuntimeEnvironment.getApplication();
            Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
            Activity splash = Robolectric.buildActivity(SplashActivity.class, launch).setup().get();
            // The splash must start its next activity within these 1.5 seconds of looper time,
            // because the next line reads that started intent.
            ShadowLooper.idleMainLooper(1500, TimeUnit.MILLISECONDS);
            Intent next = shadowOf(splash).getNextStartedActivity();
            System.out.println("Splash hands over to " + next.getComponent().getShortClassName());
            Activity main = Robolectric.buildActivity(NavigationDrawerActivity.class, next).setup().get();
            ListView list = main.findViewById(R.id.lv_movie_list);
            // albums is read again after the wait; a null result leaves count at 0, so the loop
            // prints no rows.
            TestServer.waitFor(() -> albums(list) != null, 15000);
            ListAdapter albums = albums(list);
            int count = albums == null ? 0 : albums.getCount();
            System.out.println("The main screen lists " + count + " albums:");
            for (int i = 0; i < count; i++) {
                View row = albums.getView(i, null, list);
                System.out.println("  " + ((TextView) row.findViewById(R.id.tv_single_raw)).getText()
                        + " - " + ((TextView) row.findViewById(R.id.tv_artist_year)).getText());
            }
            // A further 100 ms of looper time lets pending layout and drawing run before the decor
            // view is drawn.
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            View decor = main.getWindow().getDecorView();
            Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
            decor.draw(new Canvas(bitmap));
            File png = new File("target/app-start.png");
            try (FileOutputStream out = new FileOutputStream(png)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("Screenshot: " + png.getAbsolutePath());
        } finally {
            // Putting back the handler saved at the start keeps whatever this run installed from
            // carrying into later tests.
            Thread.setDefaultUncaughtExceptionHandler(handler);
            TestServer.stop(server);
        }
    }

    /** The album rows of the list, without its footer; null while none are shown. */
    private static ListAdapter albums(ListView list) {
        ListAdapter adapter = list.getAdapter();
        // A list with a header or footer wraps its adapter in HeaderViewListAdapter. Unwrapping
        // leaves only the album rows, so a list with just a footer counts as empty.
        if (adapter instanceof HeaderViewListAdapter) {
            adapter = ((HeaderViewListAdapter) adapter).getWrappedAdapter();
        }
        return adapter == null || adapter.getCount() == 0 ? null : adapter;
    }
}
