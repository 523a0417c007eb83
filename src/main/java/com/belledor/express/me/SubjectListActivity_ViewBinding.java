/*
 * Binds SubjectListActivity's seven view fields: the constructors look each one up by id under a
 * root view and assign it, and unbind nulls them again, allowing one unbind per binding.
 */
package com.belledor.express.me;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belledor.express.R;

import widget.NoScrollListView;

public class SubjectListActivity_ViewBinding implements Unbinder {
  private SubjectListActivity target;

  @UiThread
  public SubjectListActivity_ViewBinding(SubjectListActivity target) {
    // Uses the window's decor view as root, so the layout must already be set or the required
    // lookups fail.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SubjectListActivity_ViewBinding(SubjectListActivity target, View source) {
    this.target = target;

    // Utils.findRequiredViewAsType throws if the id is missing or the view has another type; the
    // quoted field name goes into that error.
    target.tv_emply = Utils.findRequiredViewAsType(source, R.id.tv_emply, "field 'tv_emply'", TextView.class);
    target.listView1 = Utils.findRequiredViewAsType(source, R.id.listView1, "field 'listView1'", NoScrollListView.class);
    target.tv_subject1 = Utils.findRequiredViewAsType(source, R.id.tv_subject1, "field 'tv_subject1'", TextView.class);
    target.listView2 = Utils.findRequiredViewAsType(source, R.id.listView2, "field 'listView2'", NoScrollListView.class);
    target.tv_subject2 = Utils.findRequiredViewAsType(source, R.id.tv_subject2, "field 'tv_subject2'", TextView.class);
    target.listView3 = Utils.findRequiredViewAsType(source, R.id.listView3, "field 'listView3'", NoScrollListView.class);
    target.tv_subject3 = Utils.findRequiredViewAsType(source, R.id.tv_subject3, "field 'tv_subject3'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SubjectListActivity target = this.target;
    // Clearing target before the fields makes a second unbind throw instead of running twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tv_emply = null;
    target.listView1 = null;
    target.tv_subject1 = null;
    target.listView2 = null;
    target.tv_subject2 = null;
    target.listView3 = null;
    target.tv_subject3 = null;
  }
}
