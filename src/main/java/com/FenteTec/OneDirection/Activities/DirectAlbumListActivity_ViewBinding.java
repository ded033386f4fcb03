/*
 * Binds DirectAlbumListActivity's ten views into its fields and sends debounced taps on the home
 * icon to setIv_back_home. The home icon is looked up once, because it is both a field and a click
 * target, and its view is kept so unbind can detach the listener. unbind clears every field and
 * may run only once.
 */
package com.FenteTec.OneDirection.Activities;

import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.FenteTec.OneDirection.R;

public class DirectAlbumListActivity_ViewBinding implements Unbinder {
  private DirectAlbumListActivity target;

  private View viewBackHome;

  public DirectAlbumListActivity_ViewBinding(final DirectAlbumListActivity target,
      View source) {
    this.target = target;

    View view;
    target.lv_main = Utils.findRequiredViewAsType(source, R.id.lv_main, "field 'lv_main'", ListView.class);
    target.ll_main = Utils.findRequiredViewAsType(source, R.id.ll_main, "field 'll_main'", LinearLayout.class);
    target.ll_search = Utils.findRequiredViewAsType(source, R.id.ll_search, "field 'll_search'", LinearLayout.class);
    target.iv_search_cancle = Utils.findRequiredViewAsType(source, R.id.iv_search_canclce, "field 'iv_search_cancle'", ImageView.class);
    target.et_search = Utils.findRequiredViewAsType(source, R.id.et_search, "field 'et_search'", EditText.class);
    // One lookup covers the field and the click method, so a missing id error names both.
    view = Utils.findRequiredView(source, R.id.iv_back_home, "field 'iv_back_home' and method 'setIv_back_home'");
    // castView checks that the view found is an ImageView before storing it in the field.
    target.iv_back_home = Utils.castView(view, R.id.iv_back_home, "field 'iv_back_home'", ImageView.class);
    viewBackHome = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.setIv_back_home();
      }
    });
    target.tv_header_name = Utils.findRequiredViewAsType(source, R.id.tv_header_name, "field 'tv_header_name'", TextView.class);
    target.iv_search = Utils.findRequiredViewAsType(source, R.id.iv_search, "field 'iv_search'", ImageView.class);
    target.linearLayout = Utils.findRequiredViewAsType(source, R.id.linearlayout, "field 'linearLayout'", LinearLayout.class);
    target.swipe_refresh_song = Utils.findRequiredViewAsType(source, R.id.swipe_refresh_song, "field 'swipe_refresh_song'", SwipeRefreshLayout.class);
  }

  @Override
  public void unbind() {
    DirectAlbumListActivity target = this.target;
    // A second unbind finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.lv_main = null;
    target.ll_main = null;
    target.ll_search = null;
    target.iv_search_cancle = null;
    target.et_search = null;
    target.iv_back_home = null;
    target.tv_header_name = null;
    target.iv_search = null;
    target.linearLayout = null;
    target.swipe_refresh_song = null;

    // Removing the listener drops its reference to the activity.
    viewBackHome.setOnClickListener(null);
    viewBackHome = null;
  }
}
