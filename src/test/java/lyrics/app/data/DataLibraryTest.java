package lyrics.app.data;

import android.os.AsyncTask;
import android.os.Looper;

import com.FenteTec.OneDirection.TestServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import json.wrapper.JsonArrayWrapper;
import json.wrapper.JsonObjectWrapper;
import lyrics.app.data.db.AlbumDatabase;
import lyrics.app.data.listener.AlbumTaskListener;
import lyrics.app.data.model.Album;
import lyrics.app.data.model.ErrorInfo;
import lyrics.app.data.tasks.ReleaseFetchTask;
import lyrics.app.data.tasks.ServerRequestTask;
import server.StandInServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class DataLibraryTest {
    private StandInServer server;
    private AlbumDatabase database;
    private final List<String> answers = new ArrayList<>();
    private String error;
    private int flag;
    private ErrorInfo info;
    private final AlbumTaskListener listener = new AlbumTaskListener() {
        @Override
        public void onResult(String result, int f, ErrorInfo i) {
            answers.add(result);
            flag = f;
            info = i;
        }

        @Override
        public void onError(String message, int f, ErrorInfo i) {
            error = message;
            flag = f;
            info = i;
        }
    };

    @Before
    public void setUp() throws Exception {
        server = TestServer.start();
        database = new AlbumDatabase(RuntimeEnvironment.getApplication());
    }

    @After
    public void tearDown() {
        TestServer.stop(server);
    }

    private static void run(AsyncTask<Void, Void, ?> task) throws Exception {
        task.execute();
        task.get(10, TimeUnit.SECONDS);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private ServerRequestTask page(String limit, String offset, int f) {
        ServerRequestTask task = new ServerRequestTask(limit, offset, f);
        task.listener = listener;
        return task;
    }

    private static Album album(int id, String artist, String releaseDate) {
        Album album = new Album();
        album.albumId = id;
        album.setTexts(new String[]{"Album " + id, "", "", artist, releaseDate, "", "", "1", "", "", "", "", "", "", "", ""});
        return album;
    }

    @Test
    public void pagesOfAlbumsFollowOneAnotherAndEndWithNoRecordFound() throws Exception {
        run(page("20", "0", 1));
        run(page("20", "20", 2));
        run(page("20", "60", 2));
        JsonArrayWrapper first = new JsonArrayWrapper(answers.get(0));
        JsonArrayWrapper next = new JsonArrayWrapper(answers.get(1));
        assertEquals(20, first.length());
        assertEquals(60, first.getObject(0).getInt("Album_ID"));
        assertEquals(40, next.getObject(0).getInt("Album_ID"));
        assertEquals("\"No Record Found\"", answers.get(2));
        assertEquals(2, flag);
        assertTrue(info.url.contains("offset=60"));
        // A stored album is not stored twice: only a new row counts.
        JsonObjectWrapper a = first.getObject(0);
        assertEquals(1, database.insertAlbum(a.getInt("Album_ID"), a.optString("Album_Name"), "", "", a.optString("Artist"),
                a.optString("Release_Date"), "", "", a.optString("Genre"), "", "", "", "", "", "", "", ""));
        assertEquals(0, database.insertAlbum(album(60, "x", "2000-01-01")));
        assertEquals(1, database.getAlbums().size());
    }

    @Test
    public void deleteFirstRecordsRemovesTheNewestAlbums() {
        // stored oldest first, listed and trimmed newest (highest album id) first
        for (int id = 101; id <= 135; id++) {
            database.insertAlbum(album(id, "Nora Vale", "2010-05-0" + (id % 9 + 1)));
        }
        database.deleteFirstRecords(30);
        ArrayList<Album> left = database.getAlbums();
        assertEquals(5, left.size());
        assertEquals(105, left.get(0).getAlbumId());
        assertEquals(101, left.get(4).getAlbumId());
    }

    @Test
    public void releasesAreSelectedByMonthAndDayOfAnyYear() throws Exception {
        database.insertAlbum(album(1, "A", "2009-06-21"));
        database.insertAlbum(album(2, "B", "2019-06-21"));
        database.insertAlbum(album(3, "C", "2019-06-22"));
        database.insertAlbum(album(4, "D", "2019-07-21"));
        assertEquals(2, database.getAlbumsByDate("06-21").size());
        ArrayList<Album> anniversaries = database.getAnniversaryAlbums("6", "21");
        assertEquals(2, anniversaries.size());
        assertEquals("Album 1 (2009)", anniversaries.get(1).getReleaseInfo()); // newest first

        ReleaseFetchTask task = new ReleaseFetchTask("21", "6", "1", "0");
        final List<String> releases = new ArrayList<>();
        task.listener = new ReleaseFetchTask.ReleaseFetchListener() {
            @Override
            public void onReleaseResponse(String response, ErrorInfo errorInfo) {
                releases.add(response);
            }

            @Override
            public void onReleaseError(String message, ErrorInfo errorInfo) {
            }
        };
        run(task);
        JsonArrayWrapper found = new JsonArrayWrapper(releases.get(0));
        assertEquals(4, found.length());
        for (int i = 0; i < found.length(); i++) {
            assertTrue(found.getObject(i).optString("Release_Date").endsWith("-06-21"));
        }
    }

    @Test
    public void aRequestToAClosedPortReachesTheErrorMethod() throws Exception {
        TestServer.point(TestServer.closedUrl());
        run(page("20", "0", 3));
        assertTrue(answers.isEmpty());
        assertTrue(error, error.contains("Connect"));
        assertEquals(3, flag);
        assertEquals("ServerRequestTask", info.requestName);
    }
}
