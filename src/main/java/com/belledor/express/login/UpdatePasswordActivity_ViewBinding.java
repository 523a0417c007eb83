/*
 * Binds UpdatePasswordActivity's three EditTexts (oldPassw, newPassw, confirmPassw) by id into the
 * activity's fields, and unbind nulls them. Binding throws with the field name if an id is missing
 * or is not an EditText.
 */
package com.belledor.express.login;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belledor.express.R;

public class UpdatePasswordActivity_ViewBinding implements Unbinder {
  private UpdatePasswordActivity target;

  @UiThread
  public UpdatePasswordActivity_ViewBinding(UpdatePasswordActivity target) {
    // The decor view spans the whole window, so every field in the content layout can be found.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public UpdatePasswordActivity_ViewBinding(UpdatePasswordActivity target, View source) {
    this.target = target;

    target.oldPassw = Utils.findRequiredViewAsType(source, R.id.oldPassw, "field 'oldPassw'", EditText.class);
    target.newPassw = Utils.findRequiredViewAsType(source, R.id.newPassw, "field 'newPassw'", EditText.class);
    target.confirmPassw = Utils.findRequiredViewAsType(source, R.id.confirmPassw, "field 'confirmPassw'", EditText.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    UpdatePasswordActivity target = this.target;
    // A second unbind finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields so the activity is no longer referenced here.
    this.target = null;

    target.oldPassw = null;
    target.newPassw = null;
    target.confirmPassw = null;
  }
}
