/*
 * Binds DocApprovalArchiveActivity's RecyclerView, SwipeRefreshLayout and linear_search
 * LinearLayout by id into the activity's fields, and unbind nulls them. The layout must hold all
 * three ids with these types, or construction throws.
 */
package com.belledor.express.approval;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belledor.express.R;

public class DocApprovalArchiveActivity_ViewBinding implements Unbinder {
  private DocApprovalArchiveActivity target;

  @UiThread
  public DocApprovalArchiveActivity_ViewBinding(DocApprovalArchiveActivity target) {
    // Searches the activity's whole decor view, so setContentView must have run first.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public DocApprovalArchiveActivity_ViewBinding(DocApprovalArchiveActivity target, View source) {
    this.target = target;

    target.recyler = Utils.findRequiredViewAsType(source, R.id.recyler, "field 'recyler'", RecyclerView.class);
    target.swipe = Utils.findRequiredViewAsType(source, R.id.swipe, "field 'swipe'", SwipeRefreshLayout.class);
    target.linear_search = Utils.findRequiredViewAsType(source, R.id.linear_search, "field 'linear_search'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DocApprovalArchiveActivity target = this.target;
    // A null target means the bindings were already cleared, so calling unbind twice throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Dropped first so this binding no longer holds the activity.
    this.target = null;

    target.recyler = null;
    target.swipe = null;
    target.linear_search = null;
  }
}
