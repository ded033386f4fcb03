/*
 * Tests the main screen against a local HTTP server shared by the whole class, running the
 * activity as the app launches it. Before each test the local hour is pinned to noon and day mode
 * is set, so no day/night suggestion shows up, and the tutorial is marked as seen. rows() counts
 * albums without the paging footer, and loaded() waits for the first page of PAGE albums. Some
 * tests work the list through paging, refresh, search and the offline panel; others call the
 * result and error handlers directly with a request code and check which panel or list each one
 * shows.
 */
package com.FenteTec.OneDirection.main;

import static com.FenteTec.OneDirection.TestServer.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.support.design.widget.NavigationView;
import android.support.v4.graphics.ColorUtils;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.FenteTec.OneDirection.Activities.*;
import com.FenteTec.OneDirection.R;
import com.FenteTec.OneDirection.TestServer;
import com.FenteTec.OneDirection.UtilityClass.AppConstants;
import com.FenteTec.OneDirection.UtilityClass.AppPrefs;

import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

import lyrics.app.data.db.AlbumDatabase;
import lyrics.app.data.model.Album;
import lyrics.app.data.model.ErrorInfo;
import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowConnectivityManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import server.StandInServer;

/** The main screen's jobs, run from the activity as the app starts it, against the server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class NavigationDrawerActivityTest {
  static StandInServer server;
  /**
   * The size of one page; expected counts are written as multiples of it.
   */
  static final int PAGE = AppConstants.PAGE_SIZE;
  Context ctx;
  /**
   * The zone that pinHour replaced, put back after each test.
   */
  TimeZone zone;

  @BeforeClass
  public static void startServer() throws Exception {
    server = TestServer.start();
  }

  @AfterClass
  public static void stopServer() {
    TestServer.stop(server);
  }

  @Before
  public void quiet() {
    ctx = RuntimeEnvironment.getApplication();
    // Keeps the tutorial overlay from covering the screen in tests other than the tutorial test.
    AppPrefs.setTutorialShown(ctx, true);
    // noon, in the day's mode, so that no day/night suggestion comes up
    zone = TestServer.pinHour(12);
    // Mode 1 is day mode, which matches the noon hour pinned above.
    AppPrefs.setDayNightMode(ctx, 1);
  }

  @After
  public void restoreZone() {
    TimeZone.setDefault(zone);
  }

  static NavigationDrawerActivity launch() {
    return Robolectric.buildActivity(NavigationDrawerActivity.class).setup().get();
  }

  static int rows(NavigationDrawerActivity a) {
    ListView list = a.findViewById(R.id.lv_movie_list);
    // Subtracts the footer because the adapter counts it as an item; a null adapter counts as 0
    // rows.
    return list.getAdapter() == null ? 0 : list.getAdapter().getCount() - list.getFooterViewsCount();
  }

  static NavigationDrawerActivity loaded() throws InterruptedException {
    NavigationDrawerActivity a = launch();
    await(() -> rows(a) == PAGE);
    return a;
  }

  static void click(View v) {
    // Idling before the click runs work still queued from setup, and idling after it runs the work
    // the click posted, before the caller asserts.
    shadowOf(Looper.getMainLooper()).idle();
    v.performClick();
    shadowOf(Looper.getMainLooper()).idle();
  }

  static int visibility(NavigationDrawerActivity a, int id) {
    return a.findViewById(id).getVisibility();
  }

  /**
   * Returns the first dialog still showing that contains the given view, or null if there is none.
   */
  static Dialog shown(int id) {
    for (Dialog d : ShadowDialog.getShownDialogs()) {
      if (d.isShowing() && d.findViewById(id) != null) return d;
    }
    return null;
  }

  /** The day/night suggestion on show, if any. */
  static AlertDialog suggestion() {
    // Returns the first AlertDialog still showing, whatever its content.
    for (Dialog d : ShadowDialog.getShownDialogs()) {
      if (d.isShowing() && d instanceof AlertDialog) return (AlertDialog) d;
    }
    return null;
  }

  static void scrollToEnd(ListView list) throws InterruptedException {
    // getCount includes the footer, so count - 2 is the last album: 20 albums plus a footer gives
    // 21, and position 19 is selected. The 100 ms of looper time let the scroll handling request
    // the next page.
    list.setSelection(list.getCount() - 2);
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
  }

  @Test
  public void albumListPagesToTheEndAndPullRefreshes() throws Exception {
    NavigationDrawerActivity a = loaded();
    ListView list = a.findViewById(R.id.lv_movie_list);
    // Keeps paging until the screen removes the footer after the server runs out of albums.
    while (list.getFooterViewsCount() > 0) {
      int before = rows(a);
      scrollToEnd(list);
      // Either more rows or a removed footer ends this wait, so the final empty page doesn't hang
      // the loop.
      await(() -> rows(a) > before || list.getFooterViewsCount() == 0);
    }
    int all = new AlbumDatabase(ctx).getAlbums().size();
    assertTrue(all > PAGE);
    assertEquals(all, rows(a));
    SwipeRefreshLayout swipe = a.findViewById(R.id.swipe_refresh_movie_list);
    // A pull gesture would call the layout's private refresh listener; the test reads it through
    // reflection and calls it directly.
    Field f = SwipeRefreshLayout.class.getDeclaredField("mListener");
    f.setAccessible(true);
    ((SwipeRefreshLayout.OnRefreshListener) f.get(swipe)).onRefresh();
    await(() -> rows(a) == PAGE);
    // The refresh also removed the stored albums beyond the first page.
    assertEquals(PAGE, new AlbumDatabase(ctx).getAlbums().size());
  }

  @Test
  public void staleStoreGetsTheMatchRefresh() throws Exception {
    NavigationDrawerActivity a = loaded();
    scrollToEnd(a.findViewById(R.id.lv_movie_list));
    await(() -> rows(a) == 2 * PAGE);
    AlbumDatabase db = new AlbumDatabase(ctx);
    // Sets category 1's date, in dd-MM-yyyy HH:mm:ss form, to the year 2000, so the next launch
    // treats the store as stale.
    db.updateCategoryDate(1, "01-01-2000 00:00:00");
    NavigationDrawerActivity b = launch();
    // Waits both for the new date and for rows, since the refresh and the list load finish at
    // different times.
    await(() -> !db.getCategoryList(1).get(0).getDate().startsWith("01-01-2000") && rows(b) > 0);
    assertTrue(db.getCategoryList(1).get(0).getDate().startsWith(new SimpleDateFormat("dd-MM-yyyy").format(new Date())));
    // the first 30 stored (60..31) were deleted and fetched again up to the stored 31st album (30):
    // the new head 60..31 comes first in the store, the kept tail 30..21 follows, no duplicates
    List<Integer> ids = new ArrayList<>();
    for (Album album : db.getAlbums()) ids.add(album.getAlbumId());
    List<Integer> expected = new ArrayList<>();
    // Ids 60 down to 21 are 40 albums, the same as the 2 * PAGE rows asserted after this.
    for (int id = 60; id > 20; id--) expected.add(id);
    assertEquals(expected, ids);
    assertEquals(2 * PAGE, rows(b));
  }

  @Test
  public void offlineShowsPanelThenRetryLoadsThenStoreServes() throws Exception {
    ConnectivityManager manager = (ConnectivityManager) ctx.getSystemService(Context.CONNECTIVITY_SERVICE);
    // Kept so the network can be given back for the retry.
    NetworkInfo online = manager.getActiveNetworkInfo();
    ShadowConnectivityManager cm = shadowOf(manager);
    cm.setActiveNetworkInfo(null);
    NavigationDrawerActivity a = launch();
    assertEquals(View.VISIBLE, visibility(a, R.id.ll_no_internet));
    cm.setActiveNetworkInfo(online);
    // click() idles around the retry, so its request has started before the wait.
    click(a.findViewById(R.id.tv_Reload));
    await(() -> rows(a) == PAGE);
    assertEquals(View.GONE, visibility(a, R.id.ll_no_internet));
    cm.setActiveNetworkInfo(null);
    // Offline again, a new launch fills its list from the store during setup.
    assertEquals(PAGE, rows(launch()));
  }

  @Test
  public void searchFiltersThenCancelAndBackLeaveIt() throws Exception {
    NavigationDrawerActivity a = loaded();
    click(a.findViewById(R.id.iv_search));
    assertEquals(View.VISIBLE, visibility(a, R.id.ll_search));
    assertEquals(View.GONE, visibility(a, R.id.ll_main));
    String artist = new AlbumDatabase(ctx).getAlbums().get(0).getArtist();
    ((EditText) a.findViewById(R.id.et_search)).setText(" " + artist.toUpperCase() + " ");
    await(() -> rows(a) > 0 && rows(a) < PAGE);
    // The first cancel only clears the text; the search bar stays open.
    click(a.findViewById(R.id.iv_search_cancle));
    assertEquals("", ((EditText) a.findViewById(R.id.et_search)).getText().toString());
    assertEquals(View.VISIBLE, visibility(a, R.id.ll_search));
    // The second cancel, with the text already empty, closes the search.
    click(a.findViewById(R.id.iv_search_cancle));
    assertEquals(View.VISIBLE, visibility(a, R.id.ll_main));
    click(a.findViewById(R.id.iv_search));
    click(a.findViewById(R.id.iv_search_back));
    assertEquals(View.GONE, visibility(a, R.id.ll_search));
    // the back button leaves search too, and the list then pages on
    click(a.findViewById(R.id.iv_search));
    a.onBackPressed();
    assertEquals(View.GONE, visibility(a, R.id.ll_search));
    scrollToEnd(a.findViewById(R.id.lv_movie_list));
    await(() -> rows(a) == 2 * PAGE);
  }

  @Test
  public void drawerEntriesAndHeaderButtonsOpenTheirScreens() throws Exception {
    NavigationDrawerActivity a = launch();
    NavigationView nav = a.findViewById(R.id.nav_view);
    // Each drawer entry here is paired by index with the screen it must open.
    int[] ids = {R.id.nav_album_by_singer, R.id.nav_today_release, R.id.nav_fav, R.id.nav_request_song,
        R.id.nav_more_app, R.id.nav_setting, R.id.nav_how_to_use, R.id.nav_about_us};
    Class<?>[] screens = {AlbumBySingerActivity.class, TodayReleaseActivity.class, FavouriteListActivity.class,
        RequestLyricsActivity.class, MoreAppActivity.class, SettingActivity.class, HelpActivity.class, AboutUsActivity.class};
    for (int i = 0; i < ids.length; i++) {
      nav.getMenu().performIdentifierAction(ids[i], 0);
      assertEquals(screens[i].getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
    }
    int[] links = {R.id.nav_invite_friend, R.id.nav_rate_us, R.id.nav_check_update, R.id.nav_privacy_policy};
    // Invite shares through a chooser; the other three open a view intent.
    String[] actions = {Intent.ACTION_CHOOSER, Intent.ACTION_VIEW, Intent.ACTION_VIEW, Intent.ACTION_VIEW};
    for (int i = 0; i < links.length; i++) {
      nav.getMenu().performIdentifierAction(links[i], 0);
      assertEquals(actions[i], shadowOf(a).getNextStartedActivity().getAction());
    }
    View header = nav.getHeaderView(0);
    click(header.findViewById(R.id.iv_nav_header_facebook));
    assertEquals(a.getString(R.string.facebook_link), shadowOf(a).getNextStartedActivity().getDataString());
    int mode = AppPrefs.getDayNightMode(ctx);
    click(header.findViewById(R.id.iv_nav_header_day_night_mode));
    // The header button flips the mode between 0 and 1.
    assertEquals(1 - mode, AppPrefs.getDayNightMode(ctx));
  }

  @Test
  public void dayNightSuggestionComesOnceADay() throws Exception {
    // at noon the day mode (1) is offered, at midnight the night mode (0), each once a day
    for (int fitting : new int[]{1, 0}) {
      TestServer.pinHour(fitting == 1 ? 12 : 0);
      // Starts in the opposite mode, so the launch offers the fitting one.
      AppPrefs.setDayNightMode(ctx, 1 - fitting);
      launch();
      AlertDialog d = suggestion();
      if (fitting == 0) {
        // the night suggestion's own background keeps its title, message (4.5:1) and buttons (3:1) readable
        int back = ((ColorDrawable) d.getWindow().getDecorView().getBackground()).getColor();
        int[] ids = {R.id.alertTitle, android.R.id.message, android.R.id.button1, android.R.id.button2};
        for (int i = 0; i < ids.length; i++) {
          int text = ((TextView) d.findViewById(ids[i])).getCurrentTextColor();
          assertTrue(ColorUtils.calculateContrast(text, back) >= (i < 2 ? 4.5 : 3));
        }
      }
      // Accepting the suggestion switches to the fitting mode.
      click(d.getButton(AlertDialog.BUTTON_POSITIVE));
      assertEquals(fitting, AppPrefs.getDayNightMode(ctx));
      // Back in the opposite mode, a second launch on the same day offers nothing.
      AppPrefs.setDayNightMode(ctx, 1 - fitting);
      launch();
      assertNull(suggestion());
    }
  }

  @Test
  public void versionCheckShowsUpdateDialogUntilDontShowAgain() throws Exception {
    launch();
    // The version arrives in the background; an empty string means it hasn't come yet.
    await(() -> !AppPrefs.getVersionCode(ctx).isEmpty());
    assertTrue(Float.parseFloat(AppPrefs.getVersionCode(ctx)) > 2.0f);
    NavigationDrawerActivity b = launch();
    // The second launch finds the stored version above 2.0, so it shows the update dialog and puts
    // an action view on the update menu item.
    Dialog d = shown(R.id.tv_update);
    assertNotNull(d);
    assertNotNull(((NavigationView) b.findViewById(R.id.nav_view)).getMenu().findItem(R.id.nav_check_update).getActionView());
    ((CheckBox) d.findViewById(R.id.checkbox)).setChecked(true);
    click(d.findViewById(R.id.tv_cancel));
    assertFalse(AppPrefs.isShowUpdateDialog(ctx));
    launch();
    assertNull(shown(R.id.tv_update));
  }

  @Test
  public void firstRunTutorialWalksMenuSearchSwipe() throws Exception {
    AppPrefs.setTutorialShown(ctx, false);
    NavigationDrawerActivity a = launch();
    View decor = a.getWindow().getDecorView();
    assertNotNull(decor.findViewById(R.id.tv_skip));
    // The first Next already marks the tutorial as seen.
    click(decor.findViewById(R.id.tv_next));
    assertTrue(AppPrefs.isTutorialShown(ctx));
    click(decor.findViewById(R.id.tv_next));
    // The second step shows the pull-to-refresh spinner running.
    assertTrue(((SwipeRefreshLayout) a.findViewById(R.id.swipe_refresh_movie_list)).isRefreshing());
    click(decor.findViewById(R.id.tv_ok));
    // OK takes the overlay out of the window.
    assertNull(decor.findViewById(R.id.tv_ok));
  }

  @Test
  public void backTwiceLeavesWithoutStoredApps() throws Exception {
    NavigationDrawerActivity a = launch();
    a.onBackPressed();
    // The first back press only shows a toast; the second one, below, finishes the screen.
    assertEquals(a.getString(R.string.backpress), ShadowToast.getTextOfLatestToast());
    assertFalse(a.isFinishing());
    a.onBackPressed();
    assertTrue(a.isFinishing());
  }

  @Test
  public void resultAndErrorBranches() throws Exception {
    NavigationDrawerActivity a = loaded();
    ListView list = a.findViewById(R.id.lv_movie_list);
    // The same info is passed to every call below.
    ErrorInfo info = new ErrorInfo("test", AppConstants.BASE_URL);
    // Text that can't be parsed, for request code 1, shows the no-data panel and leaves the store
    // at one page.
    a.onResult("not json", 1, info);
    assertEquals(View.VISIBLE, visibility(a, R.id.ll_no_data));
    assertEquals(PAGE, new AlbumDatabase(ctx).getAlbums().size());
    // A one-album result for code 4 adds a row to the list.
    a.onResult("[{\"Album_ID\":99999,\"Album_Name\":\"Extra\",\"Genre\":\"1\",\"Artist\":\"Someone\"}]", 4, info);
    assertEquals(PAGE + 1, rows(a));
    new AlbumDatabase(ctx).deleteFirstRecords(1);
    // After deleting a stored album, an error for code 3 rebuilds the list from the store, now
    // PAGE rows, and shows it.
    a.onError("down", 3, info);
    assertEquals(PAGE, rows(a));
    assertEquals(View.VISIBLE, visibility(a, R.id.swipe_refresh_movie_list));
    a.onError("down", 2, info);
    // An error for code 2 hides the footer, which is the adapter's last item.
    assertEquals(View.GONE, list.getAdapter().getView(list.getAdapter().getCount() - 1, null, list).getVisibility());
    a.onError("down", 1, info);
    assertEquals(View.VISIBLE, visibility(a, R.id.ll_no_data));
    a.onError("down", 4, info);
    assertEquals(View.VISIBLE, visibility(a, R.id.swipe_refresh_movie_list));
    // No record for code 2 removes the footer; for code 1 it shows the no-record panel and hides
    // the list.
    a.onResult("\"No Record Found\"", 2, info);
    assertEquals(0, list.getFooterViewsCount());
    a.onResult("\"No Record Found\"", 1, info);
    assertEquals(View.VISIBLE, visibility(a, R.id.ll_no_record));
    assertEquals(View.GONE, visibility(a, R.id.swipe_refresh_movie_list));
  }
}
