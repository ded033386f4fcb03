/*
 * Builds a four-tab pager of song fragments, each created with this activity, and a file browser
 * that starts at the public Music folder. A song reaching onSongSelected is requested with its
 * title, album and artist. A music file tapped in the browser is requested by file name only, with
 * an empty album and artist. Both paths start a LyricsRequestTask whose outcome only shows a
 * toast. folder and files hold the directory on screen and its listing, and showFolder, the item
 * click handler and back navigation all share them.
 */
package com.FenteTec.OneDirection.Activities;

import android.os.Bundle;
import android.os.Environment;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import lyrics.app.data.listener.AlbumTaskListener;
import lyrics.app.data.listener.SongListener;
import lyrics.app.data.model.ErrorInfo;
import lyrics.app.data.model.FileItem;
import lyrics.app.data.model.Song;
import lyrics.app.data.tasks.LyricsRequestTask;

import com.FenteTec.OneDirection.Adapters.FileListAdapter;
import com.FenteTec.OneDirection.Application.BaseActivity;
import com.FenteTec.OneDirection.Fragments.Audio.SongAlbumFragment;
import com.FenteTec.OneDirection.Fragments.Audio.SongAllFragment;
import com.FenteTec.OneDirection.Fragments.Audio.SongArtistFragment;
import com.FenteTec.OneDirection.Fragments.Audio.SongYearFragment;
import com.FenteTec.OneDirection.R;
import com.FenteTec.OneDirection.UtilityClass.AppUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

/**
 * Lets the user pick a song of the device, from the song tabs or from the music folder, and sends
 * a lyrics request for it to the server.
 */
public class RequestLyricsActivity extends BaseActivity implements SongListener, AlbumTaskListener {

    /**
     * Shows the current folder's entries; files backs it.
     */
    ListView lv_files;
    TextView tv_folder;

    //Global Variables
    File musicFolder;
    /**
     * The directory on screen. Back navigation compares it with musicFolder.
     */
    File folder;
    /**
     * Cleared and refilled by showFolder. The click handler indexes it by list position, so its
     * order must match the adapter's.
     */
    ArrayList<FileItem> files = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_request_lyrics);
        // The fragments are built once here and handed out by getItem. titles runs parallel to
        // them by index, so the two arrays must stay the same length and order.
        final Fragment[] fragments = {SongAllFragment.newInstance(this), SongAlbumFragment.newInstance(this),
                SongArtistFragment.newInstance(this), SongYearFragment.newInstance(this)};
        final String[] titles = {SongAllFragment.allSongsTitle, SongAlbumFragment.albumType,
                SongArtistFragment.artistType, SongYearFragment.defaultSort};
        ViewPager viewPager = findViewById(R.id.vp_songs);
        // getItem returns the prebuilt fragments rather than new ones, and the page count is
        // fragments.length.
        viewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return fragments[position];
            }

            @Override
            public int getCount() {
                return fragments.length;
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return titles[position];
            }
        });
        ((TabLayout) findViewById(R.id.tl_songs)).setupWithViewPager(viewPager);

        lv_files = findViewById(R.id.lv_files);
        tv_folder = findViewById(R.id.tv_folder);
        lv_files.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                String name = files.get(position).getName();
                // A directory is entered. Otherwise only names that AppUtils.isMusicFile accepts
                // are requested; any other file tap does nothing.
                if (files.get(position).isDirectory())
                    showFolder(new File(folder, name));
                else if (AppUtils.isMusicFile(name))
                    requestLyrics(name, "", "");
            }
        });
        // The root of browsing; back navigation never goes above it.
        musicFolder = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MUSIC);
        showFolder(musicFolder);
    }

    /**
     * Lists the folder's files by name; a folder that cannot be read shows empty.
     */
    private void showFolder(File dir) {
        folder = dir;
        tv_folder.setText(dir.getName());
        files.clear();
        // listFiles returns null for a path that is not a readable directory, and that case leaves
        // files empty.
        File[] list = dir.listFiles();
        if (list != null) {
            // File sorts by path name character by character, so on a case-sensitive system "Zed"
            // comes before "abc".
            Arrays.sort(list);
            for (File file : list)
                files.add(new FileItem(file.getName(), file.isDirectory()));
        }
        // A new adapter over the same refilled list each time.
        lv_files.setAdapter(new FileListAdapter(this, files));
    }

    // Back goes up one folder until the music folder is reached.
    @Override
    public void onBackPressed() {
        // Folders are entered only from the list, so folder is always musicFolder or below it, and
        // getParentFile here never leaves the music tree.
        if (!folder.equals(musicFolder))
            showFolder(folder.getParentFile());
        else
            super.onBackPressed();
    }

    @Override
    public void onSongSelected(Song song) {
        requestLyrics(song.getTitle(), song.getAlbum(), song.getArtist());
    }

    private void requestLyrics(String title, String album, String artist) {
        // A new task for each request. The listener is set before execute so the outcome reaches
        // onResult or onError.
        LyricsRequestTask task = new LyricsRequestTask(title, album, artist);
        task.listener = this;
        task.execute();
    }

    @Override
    public void onResult(String result, int flag, ErrorInfo errorInfo) {
        // The reply's content is ignored; any success shows the same toast.
        Toast.makeText(this, R.string.lyrics_request_sent, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onError(String error, int flag, ErrorInfo errorInfo) {
        // The error text itself is not shown.
        Toast.makeText(this, R.string.lyrics_request_failed, Toast.LENGTH_SHORT).show();
    }
}
