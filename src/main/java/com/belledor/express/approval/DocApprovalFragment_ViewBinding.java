/*
 * Connects DocApprovalFragment's @BindView fields to views in an inflated layout, and later clears
 * them. The constructor looks up each id under source with Utils.findRequiredViewAsType, which
 * throws if a view is missing or has the wrong type, and assigns it to the matching field. unbind
 * sets the same twelve fields back to null. unbind may run only once, because it clears its target
 * reference and throws IllegalStateException if called again.
 */
package com.belledor.express.approval;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belledor.express.R;

public class DocApprovalFragment_ViewBinding implements Unbinder {
  /**
   * Kept only so unbind can reach the fragment. It is set to null on the first unbind.
   */
  private DocApprovalFragment target;

  @UiThread
  public DocApprovalFragment_ViewBinding(DocApprovalFragment target, View source) {
    this.target = target;

    // Each lookup passes a field description that is used in the error raised when the view is
    // absent or of the wrong type.
    target.rl_sign = Utils.findRequiredViewAsType(source, R.id.rl_sign, "field 'rl_sign'", RelativeLayout.class);
    target.tv_sign = Utils.findRequiredViewAsType(source, R.id.tv_sign, "field 'tv_sign'", TextView.class);
    target.rl_audit = Utils.findRequiredViewAsType(source, R.id.rl_audit, "field 'rl_audit'", RelativeLayout.class);
    target.tv_audit = Utils.findRequiredViewAsType(source, R.id.tv_audit, "field 'tv_audit'", TextView.class);
    target.rl_publish = Utils.findRequiredViewAsType(source, R.id.rl_publish, "field 'rl_publish'", RelativeLayout.class);
    target.tv_publish = Utils.findRequiredViewAsType(source, R.id.tv_publish, "field 'tv_publish'", TextView.class);
    target.linear_search = Utils.findRequiredViewAsType(source, R.id.linear_search, "field 'linear_search'", LinearLayout.class);
    target.btn_left = Utils.findRequiredViewAsType(source, R.id.btn_left, "field 'btn_left'", LinearLayout.class);
    target.tv_msg = Utils.findRequiredViewAsType(source, R.id.tv_msg, "field 'tv_msg'", TextView.class);
    target.tv_management = Utils.findRequiredViewAsType(source, R.id.tv_management, "field 'tv_management'", TextView.class);
    target.recyler = Utils.findRequiredViewAsType(source, R.id.recyler, "field 'recyler'", RecyclerView.class);
    target.swipe = Utils.findRequiredViewAsType(source, R.id.swipe, "field 'swipe'", SwipeRefreshLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DocApprovalFragment target = this.target;
    // A second unbind fails here, because the first call already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rl_sign = null;
    target.tv_sign = null;
    target.rl_audit = null;
    target.tv_audit = null;
    target.rl_publish = null;
    target.tv_publish = null;
    target.linear_search = null;
    target.btn_left = null;
    target.tv_msg = null;
    target.tv_management = null;
    target.recyler = null;
    target.swipe = null;
  }
}
