/*
 * Runs the album screens under Robolectric against a local HTTP server that setUp starts anew for
 * each test and tearDown stops, which also resets the app's URLs. Each test seeds albums through
 * album() into an AlbumDatabase on the application context, builds the activities with the intents
 * the app uses, and calls await to run the main looper until the background results reach the list
 * adapters. Two other conditions are set up inside a test and last for the rest of it: offline()
 * clears the active network, and point(TestServer.closedUrl()) makes every request fail.
 */
package com.FenteTec.OneDirection.albums;

import static com.FenteTec.OneDirection.TestServer.await;
import static com.FenteTec.OneDirection.TestServer.point;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AutoCompleteTextView;
import android.widget.ListView;
import android.widget.TextView;

import com.FenteTec.OneDirection.Activities.AlbumBySingerActivity;
import com.FenteTec.OneDirection.Activities.DirectAlbumListActivity;
import com.FenteTec.OneDirection.Activities.DirectSongListActivity;
import com.FenteTec.OneDirection.Activities.FavouriteListActivity;
import com.FenteTec.OneDirection.Activities.SongListActivity;
import com.FenteTec.OneDirection.Activities.TodayReleaseActivity;
import com.FenteTec.OneDirection.R;
import com.FenteTec.OneDirection.TestServer;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;

import lyrics.app.data.db.AlbumDatabase;
import lyrics.app.data.model.Album;
import lyrics.app.data.model.Song;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import server.StandInServer;

/** The album screens, started as the app starts them, against the server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class AlbumsTest {
    /**
     * Started in setUp and stopped in tearDown, so no two tests share a server.
     */
    private StandInServer server;
    /**
     * The tests rely on the activities reading the rows inserted here and writing the songs and
     * albums they fetch to the same store.
     */
    private AlbumDatabase db;
    private final Context ctx = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        // The server starts before any activity is built, so the activities request from it and
        // not from the default address.
        server = TestServer.start();
        db = new AlbumDatabase(ctx);
    }

    @After
    public void tearDown() {
        // Restoring the default URLs here also undoes any point(closedUrl()) a test made.
        TestServer.stop(server);
    }

    /**
     * With a null active network the app sees no connection; this holds for every activity the
     * test builds afterwards.
     */
    private void offline() {
        shadowOf((ConnectivityManager) ctx.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
    }

    /**
     * Stores the album first and then returns it, so the model can also serve as an intent extra.
     * The genre is always "1" and the date is given as yyyy-MM-dd.
     */
    private Album album(int id, String name, String artist, String date) {
        Album a = new Album();
        a.albumId = id;
        a.albumName = name;
        a.artist = artist;
        a.genre = "1";
        a.releaseDate = date;
        db.insertAlbum(a);
        return a;
    }

    /**
     * The adapter counts the paging footer as an item, so footers are taken off: 10 albums plus a
     * footer gives 11 - 1 = 10. A null adapter gives 0, so await predicates can poll before the
     * first result arrives.
     */
    private static int rows(Activity a, int list) {
        ListView lv = a.findViewById(list);
        return lv.getAdapter() == null ? 0 : lv.getAdapter().getCount() - lv.getFooterViewsCount();
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /**
     * setup() runs create, start and resume, so each call builds a new screen whose song load has
     * already begun.
     */
    private static SongListActivity songs(Intent intent) {
        return Robolectric.buildActivity(SongListActivity.class, intent).setup().get();
    }

    /**
     * Builds by hand the extras a song screen needs, position 0 and the album, for tests that skip
     * the album list.
     */
    private Intent songIntent(Album a) {
        return new Intent(ctx, SongListActivity.class).putExtra("Position", 0).putExtra("AlbumList", a);
    }

    @Test
    public void tapAlbumShowsSongsWithLyricsAndStoresThemForOffline() throws Exception {
        album(1, "Midnight Letters", "Nora Vale", "1997-09-14");
        album(2, "Silver Rivers", "The Lanterns", "2016-09-14");
        Intent ids = new Intent(ctx, DirectAlbumListActivity.class).putIntegerArrayListExtra("ID_LIST", new ArrayList<>(Arrays.asList(1, 2)));
        DirectAlbumListActivity list = Robolectric.buildActivity(DirectAlbumListActivity.class, ids).setup().get();
        // Both ids in ID_LIST resolve to stored albums, so the list shows two rows right after
        // setup.
        assertEquals(2, rows(list, R.id.lv_main));
        ListView lv = list.findViewById(R.id.lv_main);
        // newest first: album 1 is the second row
        lv.getAdapter().getView(1, null, lv).findViewById(R.id.ll_main_single_raw).performClick();
        // The intent the tap started is reused for all three song screens below, so each one opens
        // album 1.
        Intent tap = shadowOf(list).getNextStartedActivity();
        SongListActivity a = songs(tap);
        await(() -> rows(a, R.id.lv_song_list) == 2);
        assertEquals("Midnight Letters", text(a, R.id.tv_header_name));
        ListView songList = a.findViewById(R.id.lv_song_list);
        View row = songList.getAdapter().getView(0, null, songList);
        assertEquals("Midnight Road", ((TextView) row.findViewById(R.id.tv_song_title)).getText().toString());
        assertTrue(((TextView) row.findViewById(R.id.tv_song_lyrics)).getText().toString().startsWith("Dancing in the northern rain"));
        // The fetched songs were written to the store under album 1, and the two later checks
        // depend on them.
        assertEquals(2, db.getSongsByAlbum(1).size());

        // The port was just freed, so the request fails; the screen still ends with 2 rows, taken
        // from the store.
        point(TestServer.closedUrl());
        SongListActivity failed = songs(tap);
        await(() -> rows(failed, R.id.lv_song_list) == 2);
        offline();
        // No await is needed here, because without a network the stored songs are already in the
        // list when setup returns.
        assertEquals(2, rows(songs(tap), R.id.lv_song_list));
    }

    @Test
    public void noSongsSayWhy() throws Exception {
        // The server has no songs for album 999, so the list is hidden and the no-match text is
        // shown.
        SongListActivity none = songs(songIntent(album(999, "Unknown", "Nobody", "2000-01-01")));
        await(() -> none.findViewById(R.id.lv_song_list).getVisibility() == View.GONE
                && text(none, R.id.tv_no_song).equals(none.getString(R.string.no_match_record_found)));
        offline();
        SongListActivity off = songs(songIntent(album(2, "Silver Rivers", "The Lanterns", "2016-09-14")));
        // Offline, the message is set during setup; it is read without waiting.
        assertEquals(off.getString(R.string.no_internet), text(off, R.id.tv_no_song));
    }

    @Test
    public void favouriteIsListedAfterAlbumReload() throws Exception {
        // Being offline keeps the song screen from making any request; only the favourite toggle
        // is tested.
        offline();
        SongListActivity a = songs(songIntent(album(7, "Hidden Harbour", "Nora Vale", "2017-07-22")));
        a.findViewById(R.id.iv_favourite).performClick();
        // The favourite is still listed after every album is deleted, so favourites are kept apart
        // from the album rows.
        db.deleteAllAlbums();
        ActivityController<FavouriteListActivity> fav = Robolectric.buildActivity(FavouriteListActivity.class).setup();
        assertEquals(1, rows(fav.get(), R.id.lv_main));
        a.findViewById(R.id.iv_favourite).performClick();
        // Pausing and resuming makes the favourite screen read its list again, which now has 0
        // rows after the second click removed the mark.
        fav.pause().resume();
        assertEquals(0, rows(fav.get(), R.id.lv_main));
    }

    @Test
    public void directSongListShowsTheStoredAlbum() throws Exception {
        album(2, "Silver Rivers", "The Lanterns", "2016-09-14");
        Intent intent = new Intent(ctx, DirectSongListActivity.class).putExtra("M_ID", 2);
        DirectSongListActivity a = Robolectric.buildActivity(DirectSongListActivity.class, intent).setup().get();
        // The header comes from the stored album 2 during setup; only the songs are awaited.
        assertEquals("Silver Rivers", text(a, R.id.tv_header_name));
        await(() -> rows(a, R.id.lv_song_list) == 2);
    }

    @Test
    public void singerSearchSuggestsRefusesOneLetterAndPagesUntilNoRecord() throws Exception {
        final AlbumBySingerActivity a = Robolectric.buildActivity(AlbumBySingerActivity.class).setup().get();
        final AutoCompleteTextView box = a.findViewById(R.id.ac_textview);
        box.setText("mi");
        // The adapter stays null until the first suggestions arrive, hence the null check.
        await(() -> box.getAdapter() != null && box.getAdapter().getCount() == 2);
        box.setText("nor");
        await(() -> box.getAdapter().getCount() == 1);
        assertEquals("nora vale", box.getAdapter().getItem(0));
        // a suggestion without the typed text is left out
        a.onSuggestionsLoaded("<toplevel><CompleteSuggestion><suggestion data=\"Echo Bay\"/></CompleteSuggestion>"
                + "<CompleteSuggestion><suggestion data=\"Mira Stone\"/></CompleteSuggestion></toplevel>", "Mira");
        // "Echo Bay" does not contain "Mira" and is dropped; "Mira Stone" is kept and lowercased,
        // so the match ignores case.
        assertEquals(1, box.getAdapter().getCount());
        assertEquals("mira stone", box.getAdapter().getItem(0));
        box.setText("r");
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // Runs the work queued on the main looper so the snackbar exists before its text is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(a.getString(R.string.singer_name_error),
                text(a, android.support.design.R.id.snackbar_text));
        assertEquals(View.GONE, a.findViewById(R.id.lv_album_list).getVisibility());

        box.setText("ra");
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        await(() -> rows(a, R.id.lv_album_list) == 10);
        ListView lv = a.findViewById(R.id.lv_album_list);
        // The last adapter item is the footer; it is kept so its visibility can be checked after
        // later pages.
        View footer = lv.getAdapter().getView(lv.getAdapter().getCount() - 1, null, lv);
        // Calls the list's scroll listener as if every row, footer included, were on screen (first
        // 0, visible = total = count). That is the end-of-list case that requests the next page.
        shadowOf(lv).getOnScrollListener().onScroll(lv, 0, lv.getCount(), lv.getCount());
        await(() -> rows(a, R.id.lv_album_list) == 20);
        assertEquals(View.VISIBLE, footer.getVisibility());
        shadowOf(lv).getOnScrollListener().onScroll(lv, 0, lv.getCount(), lv.getCount());
        // The third request brings nothing more, so the footer is hidden and the count stays at
        // 20.
        await(() -> footer.getVisibility() == View.GONE);
        assertEquals(20, rows(a, R.id.lv_album_list));
        // The 20 albums were stored under the query "ra", which the offline screen below reads
        // back.
        assertEquals(20, db.getAlbumsBySinger("ra").size());

        offline();
        AlbumBySingerActivity off = Robolectric.buildActivity(AlbumBySingerActivity.class).setup().get();
        ((AutoCompleteTextView) off.findViewById(R.id.ac_textview)).setText("ra");
        ((AutoCompleteTextView) off.findViewById(R.id.ac_textview)).onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // Offline, the stored results are listed right away, with no request.
        assertEquals(20, rows(off, R.id.lv_album_list));
    }

    @Test
    public void todayThenPickedDateThenNoRelease() throws Exception {
        Calendar now = Calendar.getInstance();
        // Calendar months count from 0, hence +1; on 14 March this gives "-03-14".
        String today = String.format("-%02d-%02d", now.get(Calendar.MONTH) + 1, now.get(Calendar.DATE));
        // Skips lines starting with "#" and matches the sixth tab-separated column against today's
        // "-MM-DD". Every other line must have at least six columns, or split()[5] throws.
        long expected = Files.readAllLines(new File("stubs/server/data/albums.tsv").toPath()).stream()
                .filter(l -> !l.startsWith("#") && l.split("\t")[5].endsWith(today)).count();
        TodayReleaseActivity a = Robolectric.buildActivity(TodayReleaseActivity.class).setup().get();
        // If no album in the data file was released today, the screen must show the no-release
        // panel instead of rows.
        await(() -> expected > 0 ? rows(a, R.id.lv_movie_list) == expected
                : a.findViewById(R.id.ll_no_release).getVisibility() == View.VISIBLE);
        // Month 0 with day 1 is 1 January; the test expects no release on that date.
        pick(a, 0, 1);
        await(() -> a.findViewById(R.id.ll_no_release).getVisibility() == View.VISIBLE);
        // Month 2 is March, so this picks 14 March, which lists 4 releases from the server data.
        pick(a, 2, 14);
        await(() -> rows(a, R.id.lv_movie_list) == 4);
        assertEquals(View.GONE, a.findViewById(R.id.ll_no_release).getVisibility());
        assertEquals(View.VISIBLE, a.findViewById(R.id.swipe_refresh_movie_list).getVisibility());
    }

    /**
     * Opens the date dialog with the search icon and confirms a date. getLatestDialog is the
     * dialog this click has just opened.
     */
    private static void pick(Activity a, int month, int day) {
        a.findViewById(R.id.iv_search).performClick();
        DatePickerDialog dialog = (DatePickerDialog) ShadowDialog.getLatestDialog();
        dialog.updateDate(2020, month, day);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    @Test
    public void releasesComeFromTheDatabaseOfflineAndAfterAFailedRequest() throws Exception {
        Calendar now = Calendar.getInstance();
        // The album is stored with today's month and day in 2013, so only the month and day can
        // match it with today.
        album(5, "Wild Rivers", "Echo Bay", String.format("2013-%02d-%02d", now.get(Calendar.MONTH) + 1, now.get(Calendar.DATE)));
        point(TestServer.closedUrl());
        TodayReleaseActivity failed = Robolectric.buildActivity(TodayReleaseActivity.class).setup().get();
        await(() -> rows(failed, R.id.lv_movie_list) == 1);
        // After the failed request the screen has closed the last dialog it showed.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        offline();
        // Offline, the stored release is listed during setup, with no waiting.
        assertEquals(1, rows(Robolectric.buildActivity(TodayReleaseActivity.class).setup().get(), R.id.lv_movie_list));
    }
}
