/*
 * Binds RiChengCreateActivity's view fields to views looked up by id, and clears them again on
 * unbind. The one-argument constructor searches the window's decor view. Each lookup is required
 * and typed, so a missing id or a wrong view class fails while binding rather than at first use.
 */
package com.belledor.express.richeng;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belledor.express.R;

import widget.SwitchButton;

public class RiChengCreateActivity_ViewBinding implements Unbinder {
  /**
   * Becomes null once unbind has run.
   */
  private RiChengCreateActivity target;

  @UiThread
  public RiChengCreateActivity_ViewBinding(RiChengCreateActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public RiChengCreateActivity_ViewBinding(RiChengCreateActivity target, View source) {
    this.target = target;

    target.et_desc = Utils.findRequiredViewAsType(source, R.id.et_desc, "field 'et_desc'", EditText.class);
    target.tv_startTime = Utils.findRequiredViewAsType(source, R.id.tv_startTime, "field 'tv_startTime'", TextView.class);
    target.ll_startTime = Utils.findRequiredViewAsType(source, R.id.ll_startTime, "field 'll_startTime'", LinearLayout.class);
    // tv_endTime and ll_endTime bind to the tv_sendTime and ll_sendTime ids.
    target.tv_endTime = Utils.findRequiredViewAsType(source, R.id.tv_sendTime, "field 'tv_endTime'", TextView.class);
    target.ll_endTime = Utils.findRequiredViewAsType(source, R.id.ll_sendTime, "field 'll_endTime'", LinearLayout.class);
    target.btn_before = Utils.findRequiredViewAsType(source, R.id.btn_before, "field 'btn_before'", LinearLayout.class);
    target.tv_before = Utils.findRequiredViewAsType(source, R.id.tv_before, "field 'tv_before'", TextView.class);
    target.btn_open = Utils.findRequiredViewAsType(source, R.id.btn_open, "field 'btn_open'", LinearLayout.class);
    target.switchButton = Utils.findRequiredViewAsType(source, R.id.switchButtonReceive, "field 'switchButton'", SwitchButton.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RiChengCreateActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first makes any later unbind call throw instead of clearing the fields
    // twice.
    this.target = null;

    // Nulling each field drops the activity's references to its views.
    target.et_desc = null;
    target.tv_startTime = null;
    target.ll_startTime = null;
    target.tv_endTime = null;
    target.ll_endTime = null;
    target.btn_before = null;
    target.tv_before = null;
    target.btn_open = null;
    target.switchButton = null;
  }
}
