/*
 * ButterKnife binding for SplashActivity: the constructor looks up tv_splash in the source view
 * and assigns it to textView; unbind clears it, and a second unbind throws IllegalStateException.
 */
package com.FenteTec.OneDirection.Activities;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.FenteTec.OneDirection.R;

public class SplashActivity_ViewBinding implements Unbinder {
  private SplashActivity target;

  public SplashActivity_ViewBinding(SplashActivity target, View source) {
    this.target = target;

    target.textView = Utils.findRequiredViewAsType(source, R.id.tv_splash, "field 'textView'", TextView.class);
  }

  @Override
  public void unbind() {
    SplashActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.textView = null;
  }
}
