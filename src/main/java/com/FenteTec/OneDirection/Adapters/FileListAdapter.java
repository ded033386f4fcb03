/*
 * Shows a list of FileItem entries, each as its name beside an icon chosen by its type; the
 * inflater comes from the context given to the constructor.
 */
package com.FenteTec.OneDirection.Adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.FenteTec.OneDirection.R;
import com.FenteTec.OneDirection.UtilityClass.AppUtils;

import java.util.ArrayList;

import lyrics.app.data.model.FileItem;

public class FileListAdapter extends BaseAdapter {
    ArrayList<FileItem> files;
    LayoutInflater inflater;

    public FileListAdapter(Context applicationContext, ArrayList<FileItem> files) {
        this.files = files;
        inflater = (LayoutInflater) applicationContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return files.size();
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
        View rv = inflater.inflate(R.layout.file_list_item, parent, false);
        TextView tv = rv.findViewById(R.id.fname);

        tv.setText(files.get(position).getName());
        ImageView iv = rv.findViewById(R.id.imgfile);
        // Directories are checked first and get the folder icon. Otherwise a name that
        // AppUtils.isMusicFile accepts gets the music icon and any other file gets the generic
        // file icon, so a directory named like a music file still shows a folder.
        iv.setImageResource(files.get(position).isDirectory() ? R.drawable.vac_folder
                : AppUtils.isMusicFile(files.get(position).getName()) ? R.drawable.vac_ic_music : R.drawable.vac_file);

        return rv;
    }
}
