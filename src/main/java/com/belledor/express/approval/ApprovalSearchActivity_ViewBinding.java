/*
 * Binds six views of ApprovalSearchActivity by id into its same-named fields: two LinearLayouts,
 * an EditText, a TextView, a RecyclerView and a SwipeRefreshLayout. unbind nulls them again. The
 * activity's layout must contain every id with the matching type.
 */
package com.belledor.express.approval;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belledor.express.R;

public class ApprovalSearchActivity_ViewBinding implements Unbinder {
  private ApprovalSearchActivity target;

  @UiThread
  public ApprovalSearchActivity_ViewBinding(ApprovalSearchActivity target) {
    // With no source given, lookups search the activity's decor view, so the content view must
    // already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ApprovalSearchActivity_ViewBinding(ApprovalSearchActivity target, View source) {
    this.target = target;

    // Each lookup throws, naming the field, if the id is absent from the source or the view is of
    // another type.
    target.btn_left = Utils.findRequiredViewAsType(source, R.id.btn_left, "field 'btn_left'", LinearLayout.class);
    target.search = Utils.findRequiredViewAsType(source, R.id.search, "field 'search'", EditText.class);
    target.ll_clear = Utils.findRequiredViewAsType(source, R.id.ll_clear, "field 'll_clear'", LinearLayout.class);
    target.tv_search = Utils.findRequiredViewAsType(source, R.id.tv_search, "field 'tv_search'", TextView.class);
    target.recyler = Utils.findRequiredViewAsType(source, R.id.recyler, "field 'recyler'", RecyclerView.class);
    target.swipe = Utils.findRequiredViewAsType(source, R.id.swipe, "field 'swipe'", SwipeRefreshLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ApprovalSearchActivity target = this.target;
    // target doubles as the "still bound" flag: null means unbind already ran, so a second call
    // throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields, so this binding drops its reference to the activity even though
    // the activity's own fields are nulled afterwards.
    this.target = null;

    target.btn_left = null;
    target.search = null;
    target.ll_clear = null;
    target.tv_search = null;
    target.recyler = null;
    target.swipe = null;
  }
}
