/*
 * Binds SongAllFragment's listView to its view in the layout, and clears that field on unbind.
 */
package com.FenteTec.OneDirection.Fragments.Audio;

import android.view.View;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.FenteTec.OneDirection.R;

public class SongAllFragment_ViewBinding implements Unbinder {
  private SongAllFragment target;

  public SongAllFragment_ViewBinding(SongAllFragment target, View source) {
    this.target = target;

    target.listView = Utils.findRequiredViewAsType(source, R.id.lv_song_list, "field 'listView'", ListView.class);
  }

  @Override
  public void unbind() {
    SongAllFragment target = this.target;
    // Throws on a second unbind, because the first one set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.listView = null;
  }
}
