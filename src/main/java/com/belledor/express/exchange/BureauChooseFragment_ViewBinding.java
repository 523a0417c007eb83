/*
 * Butter Knife binding for BureauChooseFragment: the constructor looks up both views in source and
 * assigns them to the fragment's fields, failing if either is missing or of another type, and
 * unbind clears those fields.
 */
package com.belledor.express.exchange;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belledor.express.R;

import widget.AnimatedExpandableListView;

public class BureauChooseFragment_ViewBinding implements Unbinder {
  private BureauChooseFragment target;

  @UiThread
  public BureauChooseFragment_ViewBinding(BureauChooseFragment target, View source) {
    this.target = target;

    target.ep_listView = Utils.findRequiredViewAsType(source, R.id.ep_listView, "field 'ep_listView'", AnimatedExpandableListView.class);
    target.linear_emty = Utils.findRequiredViewAsType(source, R.id.linear_emty, "field 'linear_emty'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BureauChooseFragment target = this.target;
    // A second unbind finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ep_listView = null;
    target.linear_emty = null;
  }
}
