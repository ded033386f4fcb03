/*
 * Lists every song returned by AppUtils.getSongs in one ListView and reports a tapped song to the
 * listener given to newInstance. The song list is loaded and the adapter is built once, when the
 * view is first created. Click positions index straight into that same list.
 */
package com.FenteTec.OneDirection.Fragments.Audio;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import lyrics.app.data.listener.SongListener;
import lyrics.app.data.model.Song;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.FenteTec.OneDirection.Adapters.DialogItemAdapter;
import com.FenteTec.OneDirection.R;
import com.FenteTec.OneDirection.UtilityClass.AppUtils;

import java.util.ArrayList;

public class SongAllFragment extends Fragment {

    View rootView;

    @BindView(R.id.lv_song_list)
    ListView listView;

    AppUtils musicLibrary;
    /**
     * Static, so all instances share the listener set by the latest newInstance call.
     */
    private static SongListener songListener;
    public static String allSongsTitle="All Song";
    ArrayList<Song>songs;
    DialogItemAdapter songAdapter;

    public static SongAllFragment newInstance(SongListener listener) {
        songListener=listener;
        return new SongAllFragment();
    }

    @Override public View onCreateView(LayoutInflater inflater, ViewGroup container,
                                       Bundle savedInstanceState) {

        // The layout is inflated once and kept, so songs are loaded only on the first
        // onCreateView.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_song_list, container, false);
            ButterKnife.bind(this, rootView);
            // loadSongs must run first, because setupList builds the adapter from the songs field.
            loadSongs();
            setupList();
        }

        return rootView;
    }

    private void loadSongs() {
        musicLibrary = new AppUtils(getActivity());
       songs= musicLibrary.getSongs(getActivity(),"Song");
    }

    private void setupList() {
        songAdapter = new DialogItemAdapter(getActivity(),songs);
        listView.setAdapter(songAdapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long id) {
                // The adapter was built from songs, so row i corresponds to songs.get(i).
                songListener.onSongSelected(songs.get(i));
            }
        });
    }
}
