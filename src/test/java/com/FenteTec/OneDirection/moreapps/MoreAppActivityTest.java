/*
 * Starts MoreAppActivity as the app does and checks how it combines apps stored in AlbumDatabase
 * with apps fetched from a local server started through TestServer. With nothing stored, the list
 * is fetched and stored. One to five stored apps fill a fixed card layout; six or more fill a
 * RecyclerView grid that pages in more from the server. Separate no-internet and no-data panels
 * each offer a retry, and a no-record panel appears when the server has no apps. The last two
 * tests start NavigationDrawerActivity, whose dialogs draw on the same stored apps. setUp starts
 * the server and pins the hour; tearDown undoes both.
 */
package com.FenteTec.OneDirection.moreapps;

import static com.FenteTec.OneDirection.TestServer.await;
import static com.FenteTec.OneDirection.TestServer.point;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.provider.Settings;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.FenteTec.OneDirection.Activities.MoreAppActivity;
import com.FenteTec.OneDirection.Activities.NavigationDrawerActivity;
import com.FenteTec.OneDirection.R;
import com.FenteTec.OneDirection.TestServer;
import com.FenteTec.OneDirection.UtilityClass.AppConstants;
import com.FenteTec.OneDirection.UtilityClass.AppPrefs;
import com.FenteTec.OneDirection.UtilityClass.AppUtils;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.TimeZone;

import lyrics.app.data.db.AlbumDatabase;
import lyrics.app.data.model.AppInfo;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import server.StandInServer;

/** The more-apps screen, started as the app starts it, against the server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class MoreAppActivityTest {
    /**
     * A new server starts for each test. noRecordPanelWhenServerHasNoApps replaces it with one
     * serving other data, so tearDown stops whichever instance is current.
     */
    private StandInServer server;
    /**
     * Tests switch the app between these two addresses with point. With closed, the first load
     * ends on the no-data panel, and serverUrl brings back the working server.
     */
    private String serverUrl, closed;
    /**
     * The default zone returned by pinHour, set back in tearDown so later tests see the usual
     * zone.
     */
    private TimeZone zone;
    /**
     * The tests read back through this what the activity stored, and fill it before starting the
     * activity.
     */
    private AlbumDatabase db;

    @Before
    public void setUp() throws Exception {
        server = TestServer.start();
        zone = TestServer.pinHour(12);
        // Captured after the server has started, so that noDataPanelRetries can point the app back
        // here after using closed.
        serverUrl = AppConstants.BASE_URL;
        closed = TestServer.closedUrl();
        db = new AlbumDatabase(RuntimeEnvironment.getApplication());
    }

    @After
    public void tearDown() {
        TimeZone.setDefault(zone);
        TestServer.stop(server);
    }

    /**
     * Replaces every stored app with count rows numbered from 1: row i has name "App i", package
     * ending in appi and version "i", and all rows share the icon file. For example, store(3, ...)
     * leaves App 1, App 2 and App 3.
     */
    private void store(int count, String icon) {
        db.deleteAllApps();
        for (int i = 1; i <= count; i++) {
            db.insertApp(i, "com.FenteTec.OneDirection", "App " + i, "com.example.app" + i, "",
                    icon, "" + i, "About app " + i, "2020-01-01");
        }
    }

    /**
     * Runs create, start and resume, so any request the activity begins on launch is already
     * queued or running when this returns.
     */
    private static MoreAppActivity start() {
        return Robolectric.buildActivity(MoreAppActivity.class).setup().get();
    }

    private static int gridCount(MoreAppActivity activity) {
        RecyclerView rv = activity.findViewById(R.id.rv_more_app);
        // Reads 0 while no adapter is set yet, so await can poll before the grid is filled.
        return rv.getAdapter() == null ? 0 : rv.getAdapter().getItemCount();
    }

    private static boolean shown(MoreAppActivity activity, int id) {
        // Only VISIBLE counts: GONE and INVISIBLE both read as hidden.
        return activity.findViewById(id).getVisibility() == View.VISIBLE;
    }

    @Test
    public void firstLoadComesFromServerAndIsStored() throws Exception {
        final MoreAppActivity activity = start();
        // The server's list holds eight apps, so the grid and the database both reach eight once
        // the first load ends. await polls because the request completes asynchronously.
        await(() -> gridCount(activity) == 8);
        assertEquals(8, db.getMoreApps().size());
        assertTrue(shown(activity, R.id.swipe_refresh_layout));
    }

    @Test
    public void storedListIsShownWithoutRequest() throws Exception {
        store(3, "none.png");
        List<Runnable> queued = new ArrayList<>();
        // Every AsyncTask is captured in queued instead of run, so an empty list proves the stored
        // apps were shown without starting any request.
        ShadowPausedAsyncTask.overrideExecutor(queued::add);
        MoreAppActivity activity = start();
        assertTrue(queued.isEmpty());
        // Three stored apps use the card layout, whose third name view carries App 3.
        assertEquals("App 3", ((TextView) activity.findViewById(R.id.tv_app_name_3)).getText().toString());
        assertTrue(!shown(activity, R.id.ll_no_data));
    }

    @Test
    public void layoutIsChosenByCount() {
        // The closed address keeps the screen on the stored rows while each count is checked.
        point(closed);
        int[] cards = {R.id.card_1, R.id.card_2, R.id.card_3, R.id.card_4, R.id.card_5};
        int[] names = {R.id.tv_app_name_1, R.id.tv_app_name_2, R.id.tv_app_name_3, R.id.tv_app_name_4, R.id.tv_app_name_5};
        // For n from 1 to 5, card n exists and shows App n, card n+1 is absent and the grid is
        // hidden; at n = 6 no card exists and the grid holds all six. For example, at n = 3,
        // card_3 shows App 3 and card_4 is null.
        for (int n = 1; n <= 6; n++) {
            store(n, "none.png");
            MoreAppActivity activity = start();
            if (n <= 5) {
                assertNotNull(activity.findViewById(cards[n - 1]));
                assertEquals("App " + n, ((TextView) activity.findViewById(names[n - 1])).getText().toString());
                // n == 5 short-circuits because cards has no sixth entry to look up.
                assertTrue(n == 5 || activity.findViewById(cards[n]) == null);
                assertTrue(!shown(activity, R.id.swipe_refresh_layout));
            } else {
                assertNull(activity.findViewById(R.id.card_1));
                assertEquals(6, gridCount(activity));
            }
        }
    }

    @Test
    public void gridLoadsNextPageWhenScrolledToEnd() throws Exception {
        store(6, "none.png");
        List<Runnable> queued = new ArrayList<>();
        // With six stored apps, the activity queues one task as it starts. It is run here by hand,
        // after which the grid grows to the server's eight.
        ShadowPausedAsyncTask.overrideExecutor(queued::add);
        final MoreAppActivity activity = start();
        RecyclerView grid = activity.findViewById(R.id.rv_more_app);
        // Kept so the adapter instance can be compared after the page arrives.
        RecyclerView.Adapter<?> shown = grid.getAdapter();
        queued.remove(0).run();
        await(() -> gridCount(activity) == 8);
        assertEquals(8, db.getMoreApps().size());
        // the page joins the grid's own adapter, so the grid is not reset to its top
        assertSame(shown, grid.getAdapter());
    }

    @Test
    public void pullToRefreshReplacesStoredApps() throws Exception {
        store(2, "none.png");
        MoreAppActivity activity = start();
        SwipeRefreshLayout swipe = activity.findViewById(R.id.swipe_more_app);
        // SwipeRefreshLayout offers no public way to fire its listener, so the private mListener
        // field is read by reflection and called directly, after setRefreshing(true) as a pull
        // would do.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        swipe.setRefreshing(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(swipe)).onRefresh();
        // After refreshing, the stored rows are the server's eight, none carries the numbered
        // names from store, and the spinner has been turned off.
        await(() -> db.getMoreApps().size() == 8);
        assertTrue(!swipe.isRefreshing());
        for (AppInfo app : db.getMoreApps()) {
            assertTrue(!app.getAppName().startsWith("App "));
        }
    }

    @Test
    public void noInternetPanelRetries() throws Exception {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // The current network info is kept for restoring later; setting it to null makes the
        // activity find no connection when it starts.
        NetworkInfo online = cm.getActiveNetworkInfo();
        shadowOf(cm).setActiveNetworkInfo(null);
        final MoreAppActivity activity = start();
        assertTrue(shown(activity, R.id.ll_no_internet));
        shadowOf(cm).setActiveNetworkInfo(online);
        // The network is restored before retry, so the retry loads all eight apps and hides the
        // panel.
        activity.findViewById(R.id.btn_retry_internet).performClick();
        await(() -> gridCount(activity) == 8);
        assertTrue(!shown(activity, R.id.ll_no_internet));
    }

    @Test
    public void noDataPanelRetries() throws Exception {
        point(closed);
        final MoreAppActivity activity = start();
        // Against the closed address the first load fails and shows the no-data panel. Retrying
        // after pointing back loads the eight apps.
        await(() -> shown(activity, R.id.ll_no_data));
        point(serverUrl);
        activity.findViewById(R.id.btn_retry_data).performClick();
        await(() -> gridCount(activity) == 8);
        assertTrue(!shown(activity, R.id.ll_no_data));
    }

    @Test
    public void noRecordPanelWhenServerHasNoApps() throws Exception {
        // The running server is stopped before another one is started on a trimmed copy of its
        // data.
        server.stop();
        File data = new File("stubs/server/data"), noApps = Files.createTempDirectory(Paths.get("target"), "no-apps").toFile();
        // Albums, songs and version are copied unchanged, so only the app list differs.
        for (String name : new String[]{"albums.tsv", "songs.tsv", "version.tsv"}) {
            Files.copy(new File(data, name).toPath(), new File(noApps, name).toPath());
        }
        List<String> apps = Files.readAllLines(new File(data, "apps.tsv").toPath());
        int header = 0;
        // Skips the leading # lines; subList then keeps them plus the next line as the column
        // header. For example, with two # lines, header ends at 2 and three lines are kept, so no
        // app rows remain.
        while (apps.get(header).startsWith("#")) {
            header++;
        }
        Files.write(new File(noApps, "apps.tsv").toPath(), apps.subList(0, header + 1));
        server = TestServer.start(noApps);
        final MoreAppActivity activity = start();
        // With zero apps served, the no-record panel shows and the grid stays hidden.
        await(() -> shown(activity, R.id.ll_no_record));
        assertTrue(!shown(activity, R.id.swipe_refresh_layout));
    }

    @Test
    public void tapOpensStoreLinkOfThatApp() throws Exception {
        point(closed);
        // Two stored apps give the card layout; clicking card_2 opens rate_us_link followed by
        // that app's package.
        store(2, "none.png");
        MoreAppActivity activity = start();
        activity.findViewById(R.id.card_2).performClick();
        Intent card = shadowOf(activity).getNextStartedActivity();
        assertEquals(activity.getString(R.string.rate_us_link) + "com.example.app2", card.getDataString());

        store(6, "none.png");
        activity = start();
        RecyclerView rv = activity.findViewById(R.id.rv_more_app);
        // Idling the main looper lets the RecyclerView lay out its rows, so position 5, the sixth
        // app, has a view holder to click.
        shadowOf(Looper.getMainLooper()).idle();
        rv.findViewHolderForAdapterPosition(5).itemView.performClick();
        Intent grid = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, grid.getAction());
        assertEquals(activity.getString(R.string.rate_us_link) + "com.example.app6", grid.getDataString());
    }

    @Test
    public void loadedIconIsSavedInImageDirectory() throws Exception {
        // Takes the first file in the server's icons folder so the download can succeed; any entry
        // works, whatever order list returns.
        String icon = new File("stubs/server/data/icons").list()[0];
        store(1, icon);
        final File saved = new File(new AppUtils(RuntimeEnvironment.getApplication()).getImageDir(), icon);
        // Removing any copy left by an earlier run means exists can only turn true through this
        // run's download.
        saved.delete();
        start();
        await(saved::exists);
        // The file must also be non-empty, not merely created.
        assertTrue(saved.length() > 0);
    }

    @Test
    public void refusedStoragePermissionOffersSettings() {
        point(closed);
        store(1, "none.png");
        MoreAppActivity activity = start();
        // Feeds in a refusal of write storage for request code 123, as if the user had denied it.
        // The activity answers with an AlertDialog whose positive button opens this app's page in
        // system settings.
        activity.onRequestPermissionsResult(123, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                new int[]{PackageManager.PERMISSION_DENIED});
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Idling lets any work the button posts run before the started intent is read.
        shadowOf(Looper.getMainLooper()).idle();
        Intent settings = shadowOf(activity).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
        assertEquals("package:" + activity.getPackageName(), settings.getDataString());
    }

    private static NavigationDrawerActivity startMain() {
        Context ctx = RuntimeEnvironment.getApplication();
        // Marks the tutorial as shown so it does not appear. Together with the noon hour from
        // setUp, this leaves the stored-app offer as the latest dialog.
        AppPrefs.setTutorialShown(ctx, true);
        AppPrefs.setDayNightMode(ctx, 1); // the day's mode: no day/night suggestion at noon
        return Robolectric.buildActivity(NavigationDrawerActivity.class).setup().get();
    }

    @Test
    public void mainScreenOffersOneStoredAppAtRandom() {
        store(3, "none.png");
        NavigationDrawerActivity main = startMain();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The dialog names a randomly chosen stored app, "App k". substring(4) drops "App ", so
        // the expected link ends in appk whichever k was picked.
        String name = ((TextView) dialog.findViewById(R.id.tv_app_name)).getText().toString();
        dialog.findViewById(R.id.tv_install_now).performClick();
        String link = shadowOf(main).getNextStartedActivity().getDataString();
        assertEquals(main.getString(R.string.rate_us_link) + "com.example.app" + name.substring(4), link);
    }

    @Test
    public void exitDialogShowsGridOfLastSixApps() {
        // Eight apps are stored, but the exit dialog's grid holds the last six, apps 3 to 8, so
        // position 0 links to app3.
        store(8, "none.png");
        NavigationDrawerActivity main = startMain();
        main.onBackPressed();
        RecyclerView grid = ShadowDialog.getLatestDialog().findViewById(R.id.rv_more_app);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(6, grid.getAdapter().getItemCount());
        grid.findViewHolderForAdapterPosition(0).itemView.performClick();
        assertEquals(main.getString(R.string.rate_us_link) + "com.example.app3", shadowOf(main).getNextStartedActivity().getDataString());
        // Exit closes the dialog and finishes the activity.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_exit).performClick();
        assertTrue(main.isFinishing());
    }
}
