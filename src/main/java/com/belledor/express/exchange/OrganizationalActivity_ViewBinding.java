/*
 * Binds OrganizationalActivity's et_seach EditText and its tv_cancle and tv_sure TextViews by id
 * into the activity's fields, and unbind nulls them. Binding throws with the field name if any id
 * is missing or has another view type.
 */
package com.belledor.express.exchange;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belledor.express.R;

public class OrganizationalActivity_ViewBinding implements Unbinder {
  private OrganizationalActivity target;

  @UiThread
  public OrganizationalActivity_ViewBinding(OrganizationalActivity target) {
    // Searches the decor view, which holds the whole window's content.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public OrganizationalActivity_ViewBinding(OrganizationalActivity target, View source) {
    this.target = target;

    target.et_seach = Utils.findRequiredViewAsType(source, R.id.et_seach, "field 'et_seach'", EditText.class);
    target.tv_cancle = Utils.findRequiredViewAsType(source, R.id.tv_cancle, "field 'tv_cancle'", TextView.class);
    target.tv_sure = Utils.findRequiredViewAsType(source, R.id.tv_sure, "field 'tv_sure'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    OrganizationalActivity target = this.target;
    // Binding can be cleared only once; a second unbind finds target null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Released first so the binding stops holding the activity.
    this.target = null;

    target.et_seach = null;
    target.tv_cancle = null;
    target.tv_sure = null;
  }
}
