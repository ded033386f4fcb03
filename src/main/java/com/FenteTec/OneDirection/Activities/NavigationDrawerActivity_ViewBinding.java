/*
 * Fills NavigationDrawerActivity's view fields from a source view. It attaches debounced listeners
 * for search, retry, reload, search back, menu open and search cancel. Each clickable view is also
 * kept in a private field so unbind can detach its listener. unbind nulls the activity's view
 * fields and the listeners, then marks the binding cleared, and a further call throws. Every id
 * listed must exist in the source, or the lookup throws.
 */
package com.FenteTec.OneDirection.Activities;

import android.support.design.widget.NavigationView;
import android.support.v4.widget.DrawerLayout;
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

/**
 * Binds the views of a NavigationDrawerActivity and wires its six click handlers; one instance
 * serves one bind and one unbind.
 */
public class NavigationDrawerActivity_ViewBinding implements Unbinder {
  /**
   * The activity being bound. Null after unbind, which is how a second unbind is detected.
   */
  private NavigationDrawerActivity target;

  /**
   * One field per clickable view, kept only so unbind can reach it again.
   */
  private View searchView;

  private View retryView;

  private View reloadView;

  private View searchBackView;

  private View menuOpenView;

  private View searchCancelView;

  public NavigationDrawerActivity_ViewBinding(final NavigationDrawerActivity target, View source) {
    this.target = target;

    View view;
    target.drawerLayout = Utils.findRequiredViewAsType(source, R.id.drawer_layout, "field 'drawerLayout'", DrawerLayout.class);
    target.navigationView = Utils.findRequiredViewAsType(source, R.id.nav_view, "field 'navigationView'", NavigationView.class);
    target.listView = Utils.findRequiredViewAsType(source, R.id.lv_movie_list, "field 'listView'", ListView.class);
    target.ll_no_internet = Utils.findRequiredViewAsType(source, R.id.ll_no_internet, "field 'll_no_internet'", LinearLayout.class);
    target.iv_back_home = Utils.findRequiredViewAsType(source, R.id.iv_back_home, "field 'iv_back_home'", ImageView.class);
    target.tv_header_name = Utils.findRequiredViewAsType(source, R.id.tv_header_name, "field 'tv_header_name'", TextView.class);
    target.et_search = Utils.findRequiredViewAsType(source, R.id.et_search, "field 'et_search'", EditText.class);
    target.linearLayout = Utils.findRequiredViewAsType(source, R.id.linear_layout, "field 'linearLayout'", LinearLayout.class);
    target.ll_search = Utils.findRequiredViewAsType(source, R.id.ll_search, "field 'll_search'", LinearLayout.class);
    target.ll_main = Utils.findRequiredViewAsType(source, R.id.ll_main, "field 'll_main'", LinearLayout.class);
    // iv_search is both a field and a click target, so it is found once as a plain View. castView
    // then checks that it is an ImageView before storing it, and the same view gets the listener.
    view = Utils.findRequiredView(source, R.id.iv_search, "field 'iv_search' and method 'setSearchLayout'");
    target.iv_search = Utils.castView(view, R.id.iv_search, "field 'iv_search'", ImageView.class);
    searchView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.setSearchLayout();
      }
    });
    target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipe_refresh_movie_list, "field 'swipeRefreshLayout'", SwipeRefreshLayout.class);
    target.ll_no_data = Utils.findRequiredViewAsType(source, R.id.ll_no_data, "field 'll_no_data'", LinearLayout.class);
    target.ll_no_record = Utils.findRequiredViewAsType(source, R.id.ll_no_record, "field 'll_no_record'", LinearLayout.class);
    // Stored as a plain View, with no type check.
    target.dummy_swipe_view = Utils.findRequiredView(source, R.id.dummy_swipe_view, "field 'dummy_swipe_view'");
    // The retry panel and its reload text share one handler.
    view = Utils.findRequiredView(source, R.id.ll_retry, "method 'SetRetry'");
    retryView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.SetRetry();
      }
    });
    // The reload text calls the same SetRetry as the panel above.
    view = Utils.findRequiredView(source, R.id.tv_Reload, "method 'SetRetry'");
    reloadView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.SetRetry();
      }
    });
    // Search back, menu open and search cancel each go to their own handler, with the method names
    // used as they stand.
    view = Utils.findRequiredView(source, R.id.iv_search_back, "method 'SetSearchBack'");
    searchBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.SetSearchBack();
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_menu_open, "method 'setMenuOpen'");
    menuOpenView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.setMenuOpen();
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_search_cancle, "method 'setSearchCancel'");
    searchCancelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.setSearchCancel();
      }
    });
  }

  @Override
  public void unbind() {
    NavigationDrawerActivity target = this.target;
    // Repeating unbind throws rather than failing on null views further down.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After this the activity keeps no reference to views of the bound layout.
    target.drawerLayout = null;
    target.navigationView = null;
    target.listView = null;
    target.ll_no_internet = null;
    target.iv_back_home = null;
    target.tv_header_name = null;
    target.et_search = null;
    target.linearLayout = null;
    target.ll_search = null;
    target.ll_main = null;
    target.iv_search = null;
    target.swipeRefreshLayout = null;
    target.ll_no_data = null;
    target.ll_no_record = null;
    target.dummy_swipe_view = null;

    // The anonymous listeners capture the activity, so they are removed before the view references
    // are dropped.
    searchView.setOnClickListener(null);
    searchView = null;
    retryView.setOnClickListener(null);
    retryView = null;
    reloadView.setOnClickListener(null);
    reloadView = null;
    searchBackView.setOnClickListener(null);
    searchBackView = null;
    menuOpenView.setOnClickListener(null);
    menuOpenView = null;
    searchCancelView.setOnClickListener(null);
    searchCancelView = null;
  }
}
