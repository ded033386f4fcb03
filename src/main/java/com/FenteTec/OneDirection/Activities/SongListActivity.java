/*
 * onCreate reads the album through readAlbum, which subclasses override. Online it starts a
 * SongFetchTask for the album id; offline it loads the stored songs. onResult parses the server's
 * JSON array into Song objects, stores each one and lists them. onError reports the failure and
 * falls back to the stored songs. songs is the list the adapter shows, and each path replaces or
 * refills it before calling showSongs.
 */
package com.FenteTec.OneDirection.Activities;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import lyrics.app.data.tasks.SongFetchTask;
import lyrics.app.data.listener.AlbumTaskListener;
import lyrics.app.data.db.AlbumDatabase;
import lyrics.app.data.model.Album;
import lyrics.app.data.model.ErrorInfo;
import lyrics.app.data.model.Song;

import com.FenteTec.OneDirection.Application.BaseActivity;
import com.FenteTec.OneDirection.Application.MyApplication;
import com.FenteTec.OneDirection.R;
import com.FenteTec.OneDirection.UtilityClass.AppUtils;

import java.util.ArrayList;

import json.wrapper.JsonArrayWrapper;
import json.wrapper.JsonObjectWrapper;

/**
 * Lists the songs of one album with their lyrics. Online they are fetched from the server and
 * stored; offline, or after a failed request, the stored songs are shown. The star in the header
 * marks the album as a favourite.
 */
public class SongListActivity extends BaseActivity implements AlbumTaskListener {
    /**
     * Set in onCreate before any other use; every method here depends on it.
     */
    Album album;
    /**
     * Replaced by loadSongsFromDatabase and cleared and refilled by onResult.
     */
    ArrayList<Song> songs = new ArrayList<>();
    AlbumDatabase database;
    AppUtils appUtils;
    MyApplication app;
    ListView lv_song_list;
    TextView tv_no_song;
    ImageView iv_favourite;

    /**
     * The album whose songs are listed: the one AlbumListAdapter hands on.
     */
    protected Album readAlbum() {
        // The album arrives as a Parcelable under the key "AlbumList".
        return getIntent().getExtras().getParcelable("AlbumList");
    }

    private void showFavourite() {
        // Uses the platform's on and off star drawables.
        iv_favourite.setImageResource(database.isFavourite(album.getAlbumId())
                ? android.R.drawable.btn_star_big_on : android.R.drawable.btn_star_big_off);
    }

    private void loadSongsFromDatabase() {
        songs = database.getSongsByAlbum(album.getAlbumId());
        // This path runs offline or after a failed request, so the empty text is no_internet.
        showSongs(R.string.no_internet);
    }

    /**
     * The empty text tells why no song is listed.
     */
    private void showSongs(int emptyText) {
        // tv_no_song is the list's empty view, so this text shows only when songs is empty.
        tv_no_song.setText(emptyText);
        // The adapter wraps the songs object as it is now. If songs is later replaced with a new
        // list, showSongs must run again.
        lv_song_list.setAdapter(new ArrayAdapter<Song>(this, R.layout.single_raw_song, R.id.tv_song_title, songs) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // super.getView inflates or reuses the row and writes the item's toString into the
                // title view. The title and lyrics are then set explicitly.
                View row = super.getView(position, convertView, parent);
                ((TextView) row.findViewById(R.id.tv_song_title)).setText(getItem(position).getTitle());
                ((TextView) row.findViewById(R.id.tv_song_lyrics)).setText(getItem(position).getLyrics());
                return row;
            }
        });
    }

    @Override
    public void onResult(String result, int method, ErrorInfo errorInfo) {
        // The server's "no record found" reply is a JSON string, quotes included, compared
        // case-insensitively. For example, "\"No Record Found\"" matches. songs is not cleared in
        // this case, so whatever it held stays listed.
        if (result.toLowerCase().equals("\"no record found\"")) {
            showSongs(R.string.no_match_record_found);
            return;
        }
        try {
            // Cleared before parsing. If parsing fails partway, the songs parsed so far stay
            // listed and stored.
            songs.clear();
            JsonArrayWrapper jsonArray = new JsonArrayWrapper(result);
            for (int i = 0; i < jsonArray.length(); i++) {
                JsonObjectWrapper jsonObject = jsonArray.getObject(i);
                Song song = new Song();
                song.songId = jsonObject.getInt("Song_ID");
                song.albumId = jsonObject.getInt("Album_ID");
                song.title = jsonObject.optString("Song_Name");
                song.lyrics = jsonObject.optString("Lyrics");
                // Album name and artist come from the album, not from the reply.
                song.album = album.getName();
                song.artist = album.getArtist();
                // Each song is stored as soon as it is parsed, so it can be shown offline later.
                database.insertSong(song);
                songs.add(song);
            }
        } catch (Exception e) {
            // Any failure is reported with the app key and the task's error info. The list is
            // still shown below.
            e.printStackTrace();
            appUtils.reportError(app.getApiKey(), e.toString(), "OnResult", errorInfo);
        }
        // The server did answer here, so an empty list means no match rather than no connection.
        showSongs(R.string.no_match_record_found);
    }

    @Override
    public void onError(String error, int method, ErrorInfo errorInfo) {
        appUtils.reportError(app.getApiKey(), error, "OnError", errorInfo);
        // After a failed request, the stored songs are shown with the no_internet text.
        loadSongsFromDatabase();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_song_lyrics);
        app = (MyApplication) getApplication();
        appUtils = new AppUtils(this);
        database = new AlbumDatabase(this);
        // Must run before the header, the star and the fetch use album.
        album = readAlbum();
        lv_song_list = findViewById(R.id.lv_song_list);
        tv_no_song = findViewById(R.id.tv_no_song);
        lv_song_list.setEmptyView(tv_no_song);
        ((TextView) findViewById(R.id.tv_header_name)).setText(album.getName());
        findViewById(R.id.iv_back_home).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        iv_favourite = findViewById(R.id.iv_favourite);
        iv_favourite.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reads the current flag and writes its opposite, then redraws the star.
                database.setFavourite(album, !database.isFavourite(album.getAlbumId()));
                showFavourite();
            }
        });
        showFavourite();
        // The network check decides between fetching and stored songs. The listener is set before
        // execute so the reply reaches onResult or onError.
        if (appUtils.isNetworkAvailable()) {
            SongFetchTask task = new SongFetchTask(Integer.toString(album.getAlbumId()), 1);
            task.listener = this;
            task.execute();
        } else {
            loadSongsFromDatabase();
        }
    }
}
