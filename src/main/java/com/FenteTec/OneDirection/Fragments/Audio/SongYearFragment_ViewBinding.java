/*
 * Binds the fragment's song ListView from its view by id. unbind clears the field and the stored
 * target. A second call to unbind throws because the target is already null.
 */
package com.FenteTec.OneDirection.Fragments.Audio;

import android.view.View;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.FenteTec.OneDirection.R;

public class SongYearFragment_ViewBinding implements Unbinder {
    private SongYearFragment target;

    public SongYearFragment_ViewBinding(SongYearFragment target, View source) {
        this.target = target;
        // Raises an error naming 'listView' when lv_song_list is absent or is not a ListView.
        target.listView = Utils.findRequiredViewAsType(source, R.id.lv_song_list, "field 'listView'", ListView.class);
    }

    @Override
    public void unbind() {
        SongYearFragment target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        } else {
            this.target = null;
            target.listView = null;
        }
    }
}
