/*
 * Binds SchoolChooseFragment's ListView and linear_emty LinearLayout by id into its fields, and
 * unbind nulls them. There is no one-argument constructor, since a fragment has no window, so the
 * caller passes the fragment's root view as source.
 */
package com.belledor.express.exchange;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belledor.express.R;

public class SchoolChooseFragment_ViewBinding implements Unbinder {
  private SchoolChooseFragment target;

  @UiThread
  public SchoolChooseFragment_ViewBinding(SchoolChooseFragment target, View source) {
    this.target = target;

    target.listView = Utils.findRequiredViewAsType(source, R.id.listView, "field 'listView'", ListView.class);
    target.linear_emty = Utils.findRequiredViewAsType(source, R.id.linear_emty, "field 'linear_emty'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SchoolChooseFragment target = this.target;
    // Throws on a second call, because target is nulled the first time.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields so this object no longer references the fragment.
    this.target = null;

    target.listView = null;
    target.linear_emty = null;
  }
}
