/*
 * Wires MeFragment's fourteen view fields to the views in its layout. The constructor looks up
 * each id in the given root view and assigns it to the fragment field; findRequiredViewAsType
 * throws if a view is missing or has another type, so the layout must contain all these ids.
 * unbind sets every field back to null so the fragment stops holding the views, and it can run
 * once per binding.
 */
package com.belledor.express.me;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belledor.express.R;

public class MeFragment_ViewBinding implements Unbinder {
  private MeFragment target;

  @UiThread
  public MeFragment_ViewBinding(MeFragment target, View source) {
    this.target = target;

    // Each string names the field for the error message shown when the lookup fails.
    target.ll_index_me = Utils.findRequiredViewAsType(source, R.id.ll_index_me, "field 'll_index_me'", LinearLayout.class);
    target.tv_basic = Utils.findRequiredViewAsType(source, R.id.tv_basic, "field 'tv_basic'", TextView.class);
    target.tv_organ = Utils.findRequiredViewAsType(source, R.id.tv_organ, "field 'tv_organ'", TextView.class);
    target.basic_icon = Utils.findRequiredViewAsType(source, R.id.basic_icon, "field 'basic_icon'", ImageView.class);
    target.btn_signIn = Utils.findRequiredViewAsType(source, R.id.btn_signIn, "field 'btn_signIn'", TextView.class);
    target.btn_project = Utils.findRequiredViewAsType(source, R.id.btn_project, "field 'btn_project'", TextView.class);
    target.btn_sign = Utils.findRequiredViewAsType(source, R.id.btn_sign, "field 'btn_sign'", TextView.class);
    target.btn_statistics = Utils.findRequiredViewAsType(source, R.id.btn_statistics, "field 'btn_statistics'", TextView.class);
    target.btn_finger = Utils.findRequiredViewAsType(source, R.id.btn_finger, "field 'btn_finger'", TextView.class);
    target.btn_updatepass = Utils.findRequiredViewAsType(source, R.id.btn_updatepass, "field 'btn_updatepass'", TextView.class);
    target.btn_setting = Utils.findRequiredViewAsType(source, R.id.btn_setting, "field 'btn_setting'", TextView.class);
    target.tv_loginout = Utils.findRequiredViewAsType(source, R.id.tv_loginout, "field 'tv_loginout'", TextView.class);
    target.btn_left = Utils.findRequiredViewAsType(source, R.id.btn_left, "field 'btn_left'", LinearLayout.class);
    target.tv_msg = Utils.findRequiredViewAsType(source, R.id.tv_msg, "field 'tv_msg'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MeFragment target = this.target;
    // The target is cleared on the first unbind, so a second call throws instead of clearing
    // silently again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ll_index_me = null;
    target.tv_basic = null;
    target.tv_organ = null;
    target.basic_icon = null;
    target.btn_signIn = null;
    target.btn_project = null;
    target.btn_sign = null;
    target.btn_statistics = null;
    target.btn_finger = null;
    target.btn_updatepass = null;
    target.btn_setting = null;
    target.tv_loginout = null;
    target.btn_left = null;
    target.tv_msg = null;
  }
}
