/*
 * Connects a RiChengFragmentAdapter.ViewHolder to its row view: the constructor looks up each of
 * the six TextViews by id through findRequiredViewAsType, which throws if a view is missing or of
 * another type, and unbind sets them back to null. unbind clears target before the fields, so a
 * second call finds it null and throws.
 */
package com.belledor.express.richeng;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belledor.express.R;

public class RiChengFragmentAdapter$ViewHolder_ViewBinding implements Unbinder {
  private RiChengFragmentAdapter.ViewHolder target;

  @UiThread
  public RiChengFragmentAdapter$ViewHolder_ViewBinding(RiChengFragmentAdapter.ViewHolder target,
      View source) {
    this.target = target;

    // The quoted text names the field in the exception message when a lookup fails.
    target.content = Utils.findRequiredViewAsType(source, R.id.content, "field 'content'", TextView.class);
    target.start_time = Utils.findRequiredViewAsType(source, R.id.start_time, "field 'start_time'", TextView.class);
    target.end_time = Utils.findRequiredViewAsType(source, R.id.end_time, "field 'end_time'", TextView.class);
    target.interval = Utils.findRequiredViewAsType(source, R.id.interval, "field 'interval'", TextView.class);
    target.time_type = Utils.findRequiredViewAsType(source, R.id.time_type, "field 'time_type'", TextView.class);
    target.currentMsg = Utils.findRequiredViewAsType(source, R.id.currentMsg, "field 'currentMsg'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RiChengFragmentAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.content = null;
    target.start_time = null;
    target.end_time = null;
    target.interval = null;
    target.time_type = null;
    target.currentMsg = null;
  }
}
