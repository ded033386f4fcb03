/*
 * Shows each help string as one row, reading lines by position and inflating list_item_how_to_use
 * for every row.
 */
package com.FenteTec.OneDirection.Adapters;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.FenteTec.OneDirection.R;

import java.util.ArrayList;

public class HelpTextAdapter extends BaseAdapter {
    Context context;
    ArrayList<String> lines;

    public HelpTextAdapter(Context context, ArrayList<String> lines) {
        this.context = context;
        this.lines = lines;
    }

    @Override
    public int getCount() {
        return lines.size();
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
    public View getView(int position, View view, ViewGroup parent) {
        // The context must be an Activity, since its layout inflater is reached through a cast
        // that throws ClassCastException otherwise.
        View initView = ((Activity) context).getLayoutInflater().inflate(R.layout.list_item_how_to_use, parent, false);
        // A failure while filling the text is only logged, and the row is still returned with
        // whatever text the layout holds.
        try {
            ViewHolder holder = new ViewHolder();

            holder.textView = initView.findViewById(R.id.tv_help_text);
            holder.textView.setText(lines.get(position));

        } catch (Exception e) {
            e.printStackTrace();
        }
        return initView;
    }

    public static class ViewHolder {
        public TextView textView;
    }

}
