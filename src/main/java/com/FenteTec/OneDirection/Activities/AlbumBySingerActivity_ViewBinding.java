/*
 * Binds AlbumBySingerActivity's six layout views into its fields and sends taps on the back and
 * clear icons to setBack and setClearText through click listeners that drop rapid repeat taps. The
 * two icon views are kept so unbind can detach their listeners.
 */
package com.FenteTec.OneDirection.Activities;

import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.LinearLayout;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.FenteTec.OneDirection.R;

public class AlbumBySingerActivity_ViewBinding implements Unbinder {
  private AlbumBySingerActivity target;

  private View viewSearchBack;

  private View viewSearchClear;

  public AlbumBySingerActivity_ViewBinding(final AlbumBySingerActivity target, View source) {
    this.target = target;

    View view;
    // Each lookup fails at bind time when the id is missing from the layout or the view has
    // another type; the quoted label names the field in that error.
    target.ll_empty_display = Utils.findRequiredViewAsType(source, R.id.ll_empty_display, "field 'll_empty_display'", LinearLayout.class);
    target.listView = Utils.findRequiredViewAsType(source, R.id.lv_album_list, "field 'listView'", ListView.class);
    target.ll_main = Utils.findRequiredViewAsType(source, R.id.ll_main, "field 'll_main'", LinearLayout.class);
    target.ll_search = Utils.findRequiredViewAsType(source, R.id.ll_search, "field 'll_search'", LinearLayout.class);
    target.ac_textview = Utils.findRequiredViewAsType(source, R.id.ac_textview, "field 'ac_textview'", AutoCompleteTextView.class);
    target.linearLayout = Utils.findRequiredViewAsType(source, R.id.linear_layout, "field 'linearLayout'", LinearLayout.class);
    // Only the listener uses these icon views, so they are not stored in the activity.
    view = Utils.findRequiredView(source, R.id.iv_search_back, "method 'setBack'");
    viewSearchBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.setBack();
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_search_canclce, "method 'setClearText'");
    viewSearchClear = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.setClearText();
      }
    });
  }

  @Override
  public void unbind() {
    AlbumBySingerActivity target = this.target;
    // Unbinding works only once; a second call finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ll_empty_display = null;
    target.listView = null;
    target.ll_main = null;
    target.ll_search = null;
    target.ac_textview = null;
    target.linearLayout = null;

    // Detaching the listeners drops their references to the activity.
    viewSearchBack.setOnClickListener(null);
    viewSearchBack = null;
    viewSearchClear.setOnClickListener(null);
    viewSearchClear = null;
  }
}
