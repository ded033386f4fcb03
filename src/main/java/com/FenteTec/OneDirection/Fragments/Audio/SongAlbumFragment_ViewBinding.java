/*
 * Wires the album fragment's fields to views in an inflated layout, routes back-button clicks to
 * setBack, and undoes both on unbind.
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

public class SongAlbumFragment_ViewBinding implements Unbinder {
  private SongAlbumFragment target;

  /**
   * Kept so unbind can remove the click listener it set.
   */
  private View backView;

  public SongAlbumFragment_ViewBinding(final SongAlbumFragment target, View source) {
    this.target = target;

    View view;
    // Each lookup fails if the id is missing or has another type; the quoted text names the field
    // or method in that failure.
    target.gridView = Utils.findRequiredViewAsType(source, R.id.gv_song_artist, "field 'gridView'", GridView.class);
    target.listView = Utils.findRequiredViewAsType(source, R.id.lv_song_list, "field 'listView'", ListView.class);
    target.ll_list = Utils.findRequiredViewAsType(source, R.id.ll_list, "field 'll_list'", LinearLayout.class);
    target.tv_song_header = Utils.findRequiredViewAsType(source, R.id.tv_song_header, "field 'tv_song_header'", TextView.class);
    view = Utils.findRequiredView(source, R.id.iv_back, "method 'setBack'");
    backView = view;
    // The debouncing listener filters out rapid repeat clicks before calling setBack.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.setBack();
      }
    });
  }

  @Override
  public void unbind() {
    SongAlbumFragment target = this.target;
    // A second unbind throws, because target was cleared by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.gridView = null;
    target.listView = null;
    target.ll_list = null;
    target.tv_song_header = null;

    // Removing the listener drops the view's reference to the fragment through the anonymous
    // class.
    backView.setOnClickListener(null);
    backView = null;
  }
}
