/*
 * Binds the fingerprint settings screen's two SwitchButton views to FingerprintSettingActivity
 * fields, and clears them in unbind, which may be called only once.
 */
package com.belledor.express.me;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belledor.express.R;

import widget.SwitchButton;

public class FingerprintSettingActivity_ViewBinding implements Unbinder {
  private FingerprintSettingActivity target;

  @UiThread
  public FingerprintSettingActivity_ViewBinding(FingerprintSettingActivity target) {
    // Searches the activity's whole window, so its layout must be set before this runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public FingerprintSettingActivity_ViewBinding(FingerprintSettingActivity target, View source) {
    this.target = target;

    // Throws if either id is missing or is not a SwitchButton; the quoted field name is used in
    // that error.
    target.loginSwitch = Utils.findRequiredViewAsType(source, R.id.loginSwitch, "field 'loginSwitch'", SwitchButton.class);
    target.auditSwitch = Utils.findRequiredViewAsType(source, R.id.auditSwitch, "field 'auditSwitch'", SwitchButton.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FingerprintSettingActivity target = this.target;
    // A second unbind throws instead of clearing already-null fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.loginSwitch = null;
    target.auditSwitch = null;
  }
}
