/*
 * Looks up MoreAppActivity's views inside a source view and stores them in the activity's fields.
 * It then attaches debounced click listeners that call setHomeBack or setRetry. The clickable
 * views are also kept in private fields so unbind can detach their listeners. A missing id makes
 * findRequiredView throw, so the layout must hold every id listed here.
 */
package com.FenteTec.OneDirection.Activities;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.FenteTec.OneDirection.R;

/**
 * Binds the views of a MoreAppActivity, its two back controls to setHomeBack and the retry controls
 * of its no-internet and no-data panels to setRetry.
 */
public class MoreAppActivity_ViewBinding implements Unbinder {
  /**
   * The bound activity. It is set to null in unbind, and that null is how a repeated unbind is
   * detected.
   */
  private MoreAppActivity target;

  /**
   * Each of these views is held only so unbind can remove the listener set on it.
   */
  private View backHomeView;

  private View backView;

  private View retryInternetView;

  private View retryDataView;

  public MoreAppActivity_ViewBinding(final MoreAppActivity target, View source) {
    this.target = target;

    // Reused for each clickable view in turn, before its reference is copied to its own field.
    View view;
    target.ll_no_internet = Utils.findRequiredViewAsType(source, R.id.ll_no_internet, "field 'll_no_internet'", LinearLayout.class);
    target.ll_no_data = Utils.findRequiredViewAsType(source, R.id.ll_no_data, "field 'll_no_data'", LinearLayout.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.rv_more_app, "field 'recyclerView'", RecyclerView.class);
    target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipe_refresh_layout, "field 'swipeRefreshLayout'", SwipeRefreshLayout.class);
    target.linearLayout = Utils.findRequiredViewAsType(source, R.id.ll_more_app, "field 'linearLayout'", LinearLayout.class);
    target.viewStub = Utils.findRequiredViewAsType(source, R.id.view_stub, "field 'viewStub'", ViewStub.class);
    target.ll_no_record = Utils.findRequiredViewAsType(source, R.id.ll_no_record, "field 'll_no_record'", LinearLayout.class);
    target.tv_header_name = Utils.findRequiredViewAsType(source, R.id.tv_header_name, "field 'tv_header_name'", TextView.class);
    target.iv_search = Utils.findRequiredViewAsType(source, R.id.iv_search, "field 'iv_search'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.iv_back_home, "method 'setHomeBack'");
    backHomeView = view;
    // The debouncing listener blocks rapid repeat clicks, so a double tap does not run setHomeBack
    // twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.setHomeBack();
      }
    });
    // The second back control goes to the same handler as the header arrow.
    view = Utils.findRequiredView(source, R.id.btn_back, "method 'setHomeBack'");
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.setHomeBack();
      }
    });
    // The retry buttons of the no-internet panel and the no-data panel both call setRetry.
    view = Utils.findRequiredView(source, R.id.btn_retry_internet, "method 'setRetry'");
    retryInternetView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.setRetry();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_retry_data, "method 'setRetry'");
    retryDataView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.setRetry();
      }
    });
  }

  @Override
  public void unbind() {
    MoreAppActivity target = this.target;
    // A second unbind throws here instead of working on fields that are already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is cleared before anything else, so the binding counts as unbound from this
    // point.
    this.target = null;

    target.ll_no_internet = null;
    target.ll_no_data = null;
    target.recyclerView = null;
    target.swipeRefreshLayout = null;
    target.linearLayout = null;
    target.viewStub = null;
    target.ll_no_record = null;
    target.tv_header_name = null;
    target.iv_search = null;

    // Each anonymous listener captures the activity, so removing the listeners stops the views
    // from holding on to it.
    backHomeView.setOnClickListener(null);
    backHomeView = null;
    backView.setOnClickListener(null);
    backView = null;
    retryInternetView.setOnClickListener(null);
    retryInternetView = null;
    retryDataView.setOnClickListener(null);
    retryDataView = null;
  }
}
