/*
 * Binds WaitForSignActivity's RecyclerView, SwipeRefreshLayout and search EditText by id into the
 * activity's fields, and unbind nulls them. Any id that is missing, or a view of the wrong type,
 * makes binding throw an exception that names the field.
 */
package com.belledor.express.exchange;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belledor.express.R;

public class WaitForSignActivity_ViewBinding implements Unbinder {
  private WaitForSignActivity target;

  @UiThread
  public WaitForSignActivity_ViewBinding(WaitForSignActivity target) {
    // Uses the decor view as the search root, so setContentView must precede binding.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public WaitForSignActivity_ViewBinding(WaitForSignActivity target, View source) {
    this.target = target;

    target.recyler = Utils.findRequiredViewAsType(source, R.id.recyler, "field 'recyler'", RecyclerView.class);
    target.swipe = Utils.findRequiredViewAsType(source, R.id.swipe, "field 'swipe'", SwipeRefreshLayout.class);
    target.search = Utils.findRequiredViewAsType(source, R.id.search, "field 'search'", EditText.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    WaitForSignActivity target = this.target;
    // A null target means the bindings were already released, so calling unbind again throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Dropped first so the activity is no longer held here.
    this.target = null;

    target.recyler = null;
    target.swipe = null;
    target.search = null;
  }
}
