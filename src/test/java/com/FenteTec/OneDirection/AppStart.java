package com.FenteTec.OneDirection;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.FenteTec.OneDirection.Activities.NavigationDrawerActivity;
import com.FenteTec.OneDirection.Activities.SplashActivity;
import com.FenteTec.OneDirection.UtilityClass.AppConstants;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.TimeUnit;

import lyrics.app.data.model.Album;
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
        StandInServer server = StandInServer.start(0, new File("stubs/server/data"));
        try {
            AppConstants.BASE_URL = "http://127.0.0.1:" + server.getPort() + "/";
            AppConstants.ICON_URL = AppConstants.BASE_URL + "icons/";
            Context app = RuntimeEnvironment.getApplication();
            Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
            Activity splash = Robolectric.buildActivity(SplashActivity.class, launch).setup().get();
            ShadowLooper.idleMainLooper(1500, TimeUnit.MILLISECONDS);
            Intent next = shadowOf(splash).getNextStartedActivity();
            System.out.println("Splash hands over to " + next.getComponent().getShortClassName());
            Activity main = Robolectric.buildActivity(NavigationDrawerActivity.class, next).setup().get();
            ListView list = main.findViewById(R.id.lv_movie_list);
            long deadline = System.currentTimeMillis() + 15000;
            while (countAlbums(list.getAdapter()) == 0 && System.currentTimeMillis() < deadline) {
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(100);
            }
            ListAdapter adapter = list.getAdapter();
            System.out.println("The main screen lists " + countAlbums(adapter) + " albums:");
            for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
                if (adapter.getItem(i) instanceof Album) {
                    System.out.println("  " + ((Album) adapter.getItem(i)).getReleaseInfo());
                }
            }
            View decor = main.getWindow().getDecorView();
            Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
            decor.draw(new Canvas(bitmap));
            File png = new File("target/app-start.png");
            try (FileOutputStream out = new FileOutputStream(png)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("Screenshot: " + png.getAbsolutePath());
        } finally {
            server.stop();
        }
    }

    private static int countAlbums(ListAdapter adapter) {
        int n = 0;
        for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
            if (adapter.getItem(i) instanceof Album) {
                n++;
            }
        }
        return n;
    }
}
