/*
 * Binds LoginActivity's tv_login and tv_login_type TextViews, its et_account and et_pw EditTexts
 * and a view_top View by id into the activity's fields, and unbind nulls all five. A missing id
 * makes binding throw with the field name.
 */
package com.belledor.express.login;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belledor.express.R;

public class LoginActivity_ViewBinding implements Unbinder {
  private LoginActivity target;

  @UiThread
  public LoginActivity_ViewBinding(LoginActivity target) {
    // Lookups search the activity's decor view, which requires the content view to be set already.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public LoginActivity_ViewBinding(LoginActivity target, View source) {
    this.target = target;

    target.tv_login = Utils.findRequiredViewAsType(source, R.id.tv_login, "field 'tv_login'", TextView.class);
    target.tv_login_type = Utils.findRequiredViewAsType(source, R.id.tv_login_type, "field 'tv_login_type'", TextView.class);
    target.et_account = Utils.findRequiredViewAsType(source, R.id.et_account, "field 'et_account'", EditText.class);
    target.et_pw = Utils.findRequiredViewAsType(source, R.id.et_pw, "field 'et_pw'", EditText.class);
    // findRequiredView applies no type cast, so view_top may be any widget type in the layout.
    target.view_top = Utils.findRequiredView(source, R.id.view_top, "field 'view_top'");
  }

  @Override
  @CallSuper
  public void unbind() {
    LoginActivity target = this.target;
    // unbind is one-shot: once target is null, a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Released first so this binding stops holding the activity.
    this.target = null;

    target.tv_login = null;
    target.tv_login_type = null;
    target.et_account = null;
    target.et_pw = null;
    target.view_top = null;
  }
}
