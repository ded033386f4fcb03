/*
 * Shows groups of songs as grid cells of a fixed size, labelling each cell from the first song in
 * its group. A flag chosen at construction decides whether that label is the artist or the album.
 */
package com.FenteTec.OneDirection.Adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.FenteTec.OneDirection.R;

import java.util.ArrayList;

import lyrics.app.data.model.Song;

public class SongGridAdapter extends BaseAdapter {
    /**
     * When true, cells show the artist instead of the album.
     */
    boolean useSecondaryName = false;
    ArrayList<ArrayList<Song>> groups;
    LayoutInflater inflater;
    int itemWidth, itemHeight;

    public SongGridAdapter(Context applicationContext, ArrayList<ArrayList<Song>> groups, int itemWidth, int itemHeight, boolean useSecondaryName) {
        this.groups = groups;
        inflater = (LayoutInflater) applicationContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.itemWidth = itemWidth;
        this.itemHeight = itemHeight;
        this.useSecondaryName = useSecondaryName;
    }

    @Override
    public int getCount() {
        return groups.size();
    }

    @Override
    public Object getItem(int position) {
        // Unlike getItemId, this returns the whole song group at the position.
        return groups.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        View rv = inflater.inflate(R.layout.single_raw_songs_grid, parent, false);

        ViewGroup.LayoutParams layoutParams;
        // If the inflated row has no layout params, the resize is skipped and the error is logged.
        try {
            layoutParams = rv.getLayoutParams();
            layoutParams.width = itemWidth;
            layoutParams.height = itemHeight;
            rv.requestLayout();
        } catch (Exception e) {
            e.printStackTrace();
        }

        TextView tv = rv.findViewById(R.id.tv_name);
        // Each group must hold at least one song, since the label is read from element 0.
        if (useSecondaryName)
            tv.setText(groups.get(position).get(0).getArtist());
        else
            tv.setText(groups.get(position).get(0).getAlbum());

        return rv;
    }
}
