/*
 * Connects a SongArtistFragment to its inflated view. The constructor looks up four required child
 * views by id and stores them in the fragment's fields. It also attaches a debounced click handler
 * to the back image, which calls setBack. unbind reverses both steps by clearing the fields and
 * removing the listener; a second call to unbind throws.
 */
package com.FenteTec.OneDirection.Fragments.Audio;

import android.view.View;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.FenteTec.OneDirection.R;

public class SongArtistFragment_ViewBinding implements Unbinder {
    /**
     * When null, the bindings have been cleared; unbind checks this to refuse a second call.
     */
    private SongArtistFragment target;
    /**
     * Kept so that unbind can detach the click listener from the same view it was attached to.
     */
    private View backView;

    public SongArtistFragment_ViewBinding(final SongArtistFragment target, View source) {
        this.target = target;
        // The description string names the field in the error that is raised when the id is
        // missing or the view has another type.
        target.gridView = Utils.findRequiredViewAsType(source, R.id.gv_song_artist, "field 'gridView'", GridView.class);
        target.listView = Utils.findRequiredViewAsType(source, R.id.lv_song_list, "field 'listView'", ListView.class);
        target.ll_list = Utils.findRequiredViewAsType(source, R.id.ll_list, "field 'll_list'", LinearLayout.class);
        target.tv_song_header = Utils.findRequiredViewAsType(source, R.id.tv_song_header, "field 'tv_song_header'", TextView.class);
        View view = Utils.findRequiredView(source, R.id.iv_back, "method 'setBack'");
        backView = view;
        // The debouncing listener drops a click that arrives while an earlier one is still being
        // handled.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.setBack();
            }
        });
    }

    @Override
    public void unbind() {
        SongArtistFragment target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        } else {
            this.target = null;
            target.gridView = null;
            target.listView = null;
            target.ll_list = null;
            target.tv_song_header = null;
            backView.setOnClickListener(null);
            backView = null;
        }
    }
}
