/*
 * Lists the songs that AppUtils returns for the "Year" key and reports a tapped song to a
 * listener. newInstance stores the listener in a static field shared by every instance, so the
 * most recent call decides who receives selections. onCreateView inflates and binds only once and
 * caches the root view. loadSongs must run before setupList, because setupList builds the adapter
 * from songs.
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

public class SongYearFragment extends Fragment {

    @BindView(R.id.lv_song_list)
    ListView listView;

    ArrayList<Song> songs;
    /**
     * Static, so it outlives the fragment, and a later newInstance call replaces it for all
     * instances.
     */
    static SongListener listener;
    DialogItemAdapter adapter;
    AppUtils songLoader;
    View rootView;
    public static String defaultSort = "Latest";

    public static SongYearFragment newInstance(SongListener songListener) {
        listener = songListener;
        return new SongYearFragment();
    }

    private void loadSongs() {
        songLoader = new AppUtils(getActivity());
        songs = songLoader.getSongs(getActivity(), "Year");
    }

    private void setupList() {
        adapter = new DialogItemAdapter(getActivity(), songs);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position indexes the same songs list the adapter was built from.
                listener.onSongSelected(songs.get(position));
            }
        });
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // On a repeat call, the cached view is returned without reloading songs or rebinding.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_song_list, container, false);
            ButterKnife.bind(this, rootView);
            loadSongs();
            setupList();
        }
        return rootView;
    }

}
