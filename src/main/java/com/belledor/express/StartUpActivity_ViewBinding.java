/*
 * Binds StartUpActivity's splash root LinearLayout and version TextView by id into the activity's
 * fields, and unbind clears them. Each lookup fails with an exception naming the field if the id
 * is missing or the view has another type. Those fields are usable only between binding and
 * unbind, and unbind may run once.
 */
package com.belledor.express;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belledor.express.R;

public class StartUpActivity_ViewBinding implements Unbinder {
  private StartUpActivity target;

  @UiThread
  public StartUpActivity_ViewBinding(StartUpActivity target) {
    // The one-argument form searches the activity's decor view, which is the whole window.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public StartUpActivity_ViewBinding(StartUpActivity target, View source) {
    this.target = target;

    target.rootLayout = Utils.findRequiredViewAsType(source, R.id.splash_root, "field 'rootLayout'", LinearLayout.class);
    target.versionText = Utils.findRequiredViewAsType(source, R.id.tv_version, "field 'versionText'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    StartUpActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rootLayout = null;
    target.versionText = null;
  }
}
