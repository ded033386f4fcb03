/*
 * Shows the songs from AppUtils.getSongs grouped by artist in a grid, and swaps to a list of one
 * artist's songs when a cell is tapped. setupGrid builds the groups list once; the grid handler
 * opens a group by position, and the list handler reads a song by index within it. The chosen song
 * goes to the listener from newInstance, and the back button restores the grid.
 */
package com.FenteTec.OneDirection.Fragments.Audio;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import lyrics.app.data.listener.SongListener;
import lyrics.app.data.model.Song;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.FenteTec.OneDirection.Adapters.DialogItemAdapter;
import com.FenteTec.OneDirection.Adapters.SongGridAdapter;
import com.FenteTec.OneDirection.R;
import com.FenteTec.OneDirection.UtilityClass.AppUtils;

import java.util.ArrayList;

public class SongArtistFragment extends Fragment {

    View rootView;

    @BindView(R.id.gv_song_artist)
    GridView gridView;
    @BindView(R.id.lv_song_list)
    ListView listView;

    @BindView(R.id.tv_song_header)
    TextView tv_song_header;

    @BindView(R.id.ll_list)
    LinearLayout ll_list;

    AppUtils musicLibrary;
    /**
     * Static and shared by every instance, so the most recent newInstance call decides where every
     * instance sends its selected songs.
     */
    static SongListener songListener;
    public static String artistType="Artist";
    ArrayList<Song>artistSongs;
    SongGridAdapter artistAdapter;
    DialogItemAdapter songAdapter;
    /**
     * Index n here matches grid cell n; it is filled only by setupGrid and is never cleared.
     */
    ArrayList<ArrayList<Song>> groups = new ArrayList<ArrayList<Song>>();

    public static SongArtistFragment newInstance(SongListener listener) {
        songListener=listener;
        return new SongArtistFragment();
    }

    @Override public View onCreateView(LayoutInflater inflater, ViewGroup container,
                                       Bundle savedInstanceState) {

        // Reusing the stored view keeps setupGrid from running twice, which would duplicate every
        // group.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_song_artist_list, container, false);
            ButterKnife.bind(this, rootView);
            setupGrid();
        }

        return rootView;
    }

    private void setupGrid() {
        musicLibrary = new AppUtils(getActivity());
        artistSongs = musicLibrary.getSongs(getActivity(), "Artist");
        if (artistSongs.size() > 0) {
            // Group consecutive songs that share the same artist
            ArrayList<Song> group = new ArrayList<>();
            for (int i = 0; i < artistSongs.size(); i++) {
                // Example: artists X, Y, Y. At i = 0 the group is [s0]. At i = 1, Y differs from
                // X, so [s0] is stored and [s1] starts; at i = 2 the group becomes [s1, s2], and
                // because that is the last index it is stored too. Only adjacent songs merge, so
                // an artist appearing twice apart yields two cells.
                if ((i != 0) && !(group.get(0).getArtist().equals(artistSongs.get(i)
                        .getArtist()))) {
                    groups.add(group);
                    group = new ArrayList<>();
                }

                group.add(artistSongs.get(i));
                if (i == artistSongs.size() - 1) {
                    groups.add(group);
                }
            }
        }
        // The second size adds a quarter of the first, for example 160 and 200; the final flag is
        // true here, where the album grid passes false.
        artistAdapter = new SongGridAdapter(getActivity(), groups, musicLibrary.getGridItemSize(4),
                musicLibrary.getGridItemSize(4) + (musicLibrary.getGridItemSize(4) / 4), true);
        gridView.setAdapter(artistAdapter);

        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                showGroup(position);
                showListView();
                // The first song's artist stands for the group, because the loop only groups songs
                // with an equal artist.
                tv_song_header.setText(groups.get(position).get(0).getArtist());
            }
        });
    }

    private void showGroup(final int position) {
        songAdapter = new DialogItemAdapter(getActivity(), groups.get(position));
        listView.setAdapter(songAdapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int index, long id) {
                // position is fixed when the grid cell is tapped, so each row index refers to that
                // artist's group.
                songListener.onSongSelected(groups.get(position).get(index));
            }
        });
    }

    @OnClick(R.id.iv_back)
    public void setBack(){
        showGridView();
    }

    /**
     * Hides the list container, not just the list, so the header and back button go away with it.
     */
    private void showGridView(){
        gridView.setVisibility(View.VISIBLE);
        ll_list.setVisibility(View.GONE);
    }

    private void showListView(){
        ll_list.setVisibility(View.VISIBLE);
        gridView.setVisibility(View.GONE);
    }
}
