/*
 * Shows the songs from AppUtils.getSongs as a grid of album groups, and swaps to a list of one
 * group's songs when a cell is tapped. setupGrid builds the shared groups list once; the grid
 * click handlers index into it by grid position and then by list index. A tapped song goes to the
 * listener stored by newInstance, and the back button brings the grid back.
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

public class SongAlbumFragment extends Fragment {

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
     * Static, so every instance of this fragment shares it, and each newInstance call replaces the
     * listener they all report to.
     */
    static SongListener songListener;
    public static String albumType="Album";
    ArrayList<Song>albumSongs;
    SongGridAdapter albumAdapter;
    DialogItemAdapter songAdapter;
    /**
     * Grid position n maps to groups.get(n), and each inner list keeps the order getSongs
     * returned.
     */
    ArrayList<ArrayList<Song>> groups = new ArrayList<ArrayList<Song>>();

    public static SongAlbumFragment newInstance(SongListener listener) {
        songListener=listener;
        return new SongAlbumFragment();
    }

    @Override public View onCreateView(LayoutInflater inflater, ViewGroup container,
                                       Bundle savedInstanceState) {

        // The view is inflated once and reused, so setupGrid runs only once per instance; a second
        // run would append another copy of every group to groups.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_song_artist_list, container, false);
            ButterKnife.bind(this, rootView);
            setupGrid();
        }

        return rootView;
    }

    private void setupGrid() {
        musicLibrary = new AppUtils(getActivity());
        albumSongs = musicLibrary.getSongs(getActivity(), "Album");
        if (albumSongs.size() > 0) {
            // Group consecutive songs that share the same album
            ArrayList<Song> group = new ArrayList<>();
            for (int i = 0; i < albumSongs.size(); i++) {
                // Example: albums A, A, B. The loop gives [s0], then [s0, s1]. At i = 2, B differs
                // from the group's first song, so [s0, s1] is stored and [s2] starts; since i is
                // the last index, [s2] is stored too, leaving two groups. Equal albums that are
                // not adjacent form separate groups.
                if ((i != 0) && !(group.get(0).getAlbum().equals(albumSongs.get(i)
                        .getAlbum()))) {
                    groups.add(group);
                    group = new ArrayList<>();
                }

                group.add(albumSongs.get(i));
                if (i == albumSongs.size() - 1) {
                    groups.add(group);
                }
            }
        }
        // The second size is the first plus a quarter of it, so 200 gives 250; with no songs the
        // adapter gets an empty groups list.
        albumAdapter = new SongGridAdapter(getActivity(), groups, musicLibrary.getGridItemSize(4),
                musicLibrary.getGridItemSize(4) + (musicLibrary.getGridItemSize(4) / 4), false);
        gridView.setAdapter(albumAdapter);

        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                showGroup(position);
                showListView();
                // Every song in a group shares one album by construction, so the first song names
                // the whole group.
                tv_song_header.setText(groups.get(position).get(0).getAlbum());
            }
        });
    }

    private void showGroup(final int position) {
        songAdapter = new DialogItemAdapter(getActivity(), groups.get(position));
        listView.setAdapter(songAdapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int index, long id) {
                // position is captured from the grid tap, so index is read inside that group, in
                // the same order the adapter shows it.
                songListener.onSongSelected(groups.get(position).get(index));
            }
        });
    }

    @OnClick(R.id.iv_back)
    public void setBack(){
        showGridView();
    }

    private void showGridView() {
        gridView.setVisibility(View.VISIBLE);
        ll_list.setVisibility(View.GONE);
    }

    private void showListView() {
        ll_list.setVisibility(View.VISIBLE);
        gridView.setVisibility(View.GONE);
    }
}
