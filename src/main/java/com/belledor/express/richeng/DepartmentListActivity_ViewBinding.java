/*
 * Binds DepartmentListActivity's list, empty-state layout and search field by id under a root
 * view, and unbind clears them once.
 */
package com.belledor.express.richeng;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belledor.express.R;

import widget.AnimatedExpandableListView;

public class DepartmentListActivity_ViewBinding implements Unbinder {
  private DepartmentListActivity target;

  @UiThread
  public DepartmentListActivity_ViewBinding(DepartmentListActivity target) {
    // The decor view is the root, so the layout must be set before binding.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public DepartmentListActivity_ViewBinding(DepartmentListActivity target, View source) {
    this.target = target;

    // Each lookup throws if its id is missing or has another view type.
    target.ep_listView = Utils.findRequiredViewAsType(source, R.id.ep_listView, "field 'ep_listView'", AnimatedExpandableListView.class);
    target.linear_emty = Utils.findRequiredViewAsType(source, R.id.linear_emty, "field 'linear_emty'", LinearLayout.class);
    target.et_seach = Utils.findRequiredViewAsType(source, R.id.et_seach, "field 'et_seach'", EditText.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DepartmentListActivity target = this.target;
    // target is cleared first, so a repeated unbind throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ep_listView = null;
    target.linear_emty = null;
    target.et_seach = null;
  }
}
