/*
 * Connects TownChooseFragment's ep_listView and linear_emty fields to views in an inflated layout,
 * and later clears them. The constructor looks up each required id and casts it; unbind nulls both
 * fields and the target.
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

public class TownChooseFragment_ViewBinding implements Unbinder {
  private TownChooseFragment target;

  @UiThread
  public TownChooseFragment_ViewBinding(TownChooseFragment target, View source) {
    this.target = target;

    target.ep_listView = Utils.findRequiredViewAsType(source, R.id.ep_listView, "field 'ep_listView'", AnimatedExpandableListView.class);
    target.linear_emty = Utils.findRequiredViewAsType(source, R.id.linear_emty, "field 'linear_emty'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TownChooseFragment target = this.target;
    // A second unbind call fails here, because the first one already cleared the target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ep_listView = null;
    target.linear_emty = null;
  }
}
