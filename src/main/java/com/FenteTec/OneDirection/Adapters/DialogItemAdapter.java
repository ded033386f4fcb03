/*
 * Shows each Song's title as one row of a dialog list, reading titles from the public items list
 * by position. getItem returns null and getItemId returns 0 for every row, so callers must index
 * items themselves.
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

public class DialogItemAdapter extends BaseAdapter {
    public Context context;
    public ArrayList<Song> items;

    public DialogItemAdapter(Context context, ArrayList<Song> items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(final int position, View view, ViewGroup parent) {
        LayoutInflater inflater = LayoutInflater.from(context);
        // Each call inflates a fresh single_raw_dialog row rather than reusing the passed view.
        final View rowView = inflater.inflate(R.layout.single_raw_dialog, parent, false);
        TextView tv_name = rowView.findViewById(R.id.tv_single_raw);

        tv_name.setText(items.get(position).getTitle());
        return rowView;
    }
}
