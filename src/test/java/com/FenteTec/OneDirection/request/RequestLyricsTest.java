/*
 * Checks RequestLyricsActivity against a media library kept in SQLite and a real music folder.
 * setUp fills an in-memory audio table with four songs and registers MediaProvider under the media
 * authority, so the activity's MediaStore queries read that table. It also creates Pop/Ann/Yellow
 * Sky.mp3 and notes.txt under the public Music directory, and only then starts the activity. Tests
 * read the four pager tabs, the album and artist grids and the folder list through their adapters.
 * A request is confirmed both by its toast and by what the server recorded.
 */
package com.FenteTec.OneDirection.request;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.FenteTec.OneDirection.Activities.RequestLyricsActivity;
import com.FenteTec.OneDirection.R;
import com.FenteTec.OneDirection.TestServer;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import server.StandInServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * The request-lyrics screen from its start: the device's songs in the four tabs, the music
 * folder, and the lyrics requests that reach the server stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class RequestLyricsTest {

    /** The device's media library: MediaStore's audio rows in SQLite, queried as MediaStore is. */
    public static class MediaProvider extends ContentProvider {
        /**
         * Static so that the provider instance Robolectric creates can reach the table setUp
         * fills; each setUp replaces it with a new in-memory database.
         */
        static SQLiteDatabase db;

        @Override public boolean onCreate() { return true; }
        @Override public Cursor query(Uri uri, String[] columns, String selection, String[] args, String order) {
            // The Uri is ignored, and columns, selection and order go straight to SQLite, so each
            // column the activity asks for must exist in the audio table.
            return db.query("audio", columns, selection, args, null, null, order);
        }
        /**
         * Only query returns data; the other operations do nothing and report nothing changed.
         */
        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String selection, String[] args) { return 0; }
        @Override public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
    }

    StandInServer server;
    RequestLyricsActivity activity;

    @Before
    public void setUp() throws Exception {
        server = TestServer.start();
        MediaProvider.db = SQLiteDatabase.create(null);
        // Column names follow MediaStore's audio columns; song sets is_music to 1 on every row.
        MediaProvider.db.execSQL("CREATE TABLE audio (_id INTEGER PRIMARY KEY, album_id, title, album, artist, year, _data, is_music)");
        // Years differ so that newest first gives Zebra 2020, Alone 2015, Morning 2012, Yellow Sky
        // 2009, an order unlike the title order.
        song(1, "Yellow Sky", "Blue", "Ann", 2009);
        song(2, "Alone", "Red", "Ann", 2015);
        song(3, "Morning", "Blue", "Bob", 2012);
        song(4, "Zebra", "Blue", "Cid", 2020);
        // Registered under MediaStore's authority, so content URIs for media resolve to
        // MediaProvider.
        Robolectric.setupContentProvider(MediaProvider.class, "media");
        // Only the Pop/Ann folder, one mp3 and one text file are created, so the top level of the
        // folder list holds just Pop and notes.txt.
        File music = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MUSIC);
        new File(music, "Pop/Ann").mkdirs();
        new File(music, "Pop/Ann/Yellow Sky.mp3").createNewFile();
        new File(music, "notes.txt").createNewFile();
        // Built last so the activity finds both the songs and the files as it starts.
        activity = Robolectric.buildActivity(RequestLyricsActivity.class).setup().get();
    }

    @After
    public void tearDown() {
        TestServer.stop(server);
    }

    @Test
    public void tabsListAllSongsAndNewestFirst() {
        // Tab 0 lists by title; tab 3 lists by year, newest first, which follows from the years
        // seeded in setUp.
        assertEquals(Arrays.asList("Alone", "Morning", "Yellow Sky", "Zebra"), rows(list(tab(0)), R.id.tv_single_raw));
        assertEquals(Arrays.asList("Zebra", "Alone", "Morning", "Yellow Sky"), rows(list(tab(3)), R.id.tv_single_raw));
    }

    @Test
    public void groupsOpenTheirSongsAndGoBackToTheGrid() {
        // Album group 1 is Red, holding Alone only; artist group 0 is Ann with her two songs in
        // the order given.
        openGroupAndBack(tab(1), 1, "Red", Arrays.asList("Alone"));
        openGroupAndBack(tab(2), 0, "Ann", Arrays.asList("Yellow Sky", "Alone"));
    }

    // Consecutive songs of one album or artist form one group, the last run included.
    @Test
    public void consecutiveSongsOfOneAlbumOrArtistFormOneGroup() {
        AdapterView<?> albums = tab(1).findViewById(R.id.gv_song_artist);
        AdapterView<?> artists = tab(2).findViewById(R.id.gv_song_artist);
        // Blue holds songs 1, 3 and 4, so the album sizes are 3 and 1; by artist they are 2, 1 and
        // 1.
        assertEquals(Arrays.asList("Blue", "Red"), rows(albums, R.id.tv_name));
        assertEquals(Arrays.asList(3, 1), sizes(albums));
        assertEquals(Arrays.asList("Ann", "Bob", "Cid"), rows(artists, R.id.tv_name));
        assertEquals(Arrays.asList(2, 1, 1), sizes(artists));
    }

    @Test
    public void chosenSongsRequestReachesTheServer() throws Exception {
        // Position 1 of the title-sorted list is Morning, so the request must carry its title,
        // album and artist.
        list(tab(0)).performItemClick(null, 1, 0);
        String request = String.join(" ", awaitRequests());
        assertTrue(request, request.contains("Morning") && request.contains("Blue") && request.contains("Bob"));
    }

    @Test
    public void foldersOpenDownToAMusicFileWhoseNameIsRequested() throws Exception {
        AdapterView<?> files = activity.findViewById(R.id.lv_files);
        TextView folder = activity.findViewById(R.id.tv_folder);
        assertEquals(Arrays.asList("Pop", "notes.txt"), rows(files, R.id.fname));
        // The first click opens Pop and the second opens Ann, whose name becomes the folder label.
        // The third click picks Yellow Sky.mp3, and pressing back goes up one level to Pop.
        files.performItemClick(null, 0, 0);
        files.performItemClick(null, 0, 0);
        assertEquals("Ann", folder.getText().toString());
        files.performItemClick(null, 0, 0);
        assertTrue(String.join(" ", awaitRequests()).contains("Yellow Sky.mp3"));
        activity.onBackPressed();
        assertEquals("Pop", folder.getText().toString());
    }

    /**
     * Opening a group must hide the grid, set the header and list that group's songs. The back
     * icon must bring the grid back and hide the song list.
     */
    private void openGroupAndBack(View page, int group, String header, List<String> songs) {
        AdapterView<?> grid = page.findViewById(R.id.gv_song_artist);
        grid.performItemClick(null, group, 0);
        assertEquals(View.GONE, grid.getVisibility());
        assertEquals(header, ((TextView) page.findViewById(R.id.tv_song_header)).getText().toString());
        assertEquals(songs, rows(list(page), R.id.tv_single_raw));
        page.findViewById(R.id.iv_back).performClick();
        // Idling lets the work posted by the back click run before visibility is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, grid.getVisibility());
        assertEquals(View.GONE, page.findViewById(R.id.ll_list).getVisibility());
    }

    private List<String> awaitRequests() throws InterruptedException {
        // Waits up to 10000 ms for any toast, requires the sent message, then returns everything
        // the server recorded.
        TestServer.waitFor(() -> ShadowToast.getLatestToast() != null, 10000);
        assertEquals("Lyrics request sent", ShadowToast.getTextOfLatestToast());
        return server.getLyricsRequests();
    }

    private View tab(int index) {
        ViewPager pager = activity.findViewById(R.id.vp_songs);
        // Switches without animation and idles the main looper so the page is laid out before its
        // view is read through the adapter's fragment.
        pager.setCurrentItem(index, false);
        shadowOf(Looper.getMainLooper()).idle();
        return ((FragmentPagerAdapter) pager.getAdapter()).getItem(index).getView();
    }

    private static AdapterView<?> list(View page) {
        return page.findViewById(R.id.lv_song_list);
    }

    private static List<String> rows(AdapterView<?> view, int textId) {
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < view.getAdapter().getCount(); i++) {
            // getView is called with no convertView, so each row is built anew and its textId text
            // is read.
            rows.add(((TextView) view.getAdapter().getView(i, null, view).findViewById(textId)).getText().toString());
        }
        return rows;
    }

    private static List<Integer> sizes(AdapterView<?> grid) {
        List<Integer> sizes = new ArrayList<>();
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            // Each grid item is a List of songs, and its size is the group's size.
            sizes.add(((List<?>) grid.getAdapter().getItem(i)).size());
        }
        return sizes;
    }

    /**
     * album_id repeats the song id, _data is /music/ plus the title and .mp3, and is_music is
     * fixed at 1.
     */
    private static void song(int id, String title, String album, String artist, int year) {
        MediaProvider.db.execSQL("INSERT INTO audio VALUES (?, ?, ?, ?, ?, ?, ?, 1)",
                new Object[]{id, id, title, album, artist, year, "/music/" + title + ".mp3"});
    }
}
