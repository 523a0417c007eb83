/*
 * Binds the personal-info screen's views to the fields of a PersonalActivity and clears them
 * again. The constructor finds each view by id under a source view and casts it to the field's
 * type. By default that source is the activity window's decor view. unbind sets the same fields to
 * null so the activity stops holding the views. The layout must be in place before construction,
 * and unbind works only once.
 */
package com.belledor.express.login;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belledor.express.R;

public class PersonalActivity_ViewBinding implements Unbinder {
  /**
   * Holds the bound activity until unbind sets it to null, which is how a second unbind call is
   * detected.
   */
  private PersonalActivity target;

  @UiThread
  public PersonalActivity_ViewBinding(PersonalActivity target) {
    // Searches the whole window, so the activity's content view must already be set or the first
    // required lookup fails.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PersonalActivity_ViewBinding(PersonalActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is absent or the view is of another type, and the
    // quoted field name appears in that error. This field is bound to basic_icon, while every
    // other field here uses an id matching its own name.
    target.imageView1 = Utils.findRequiredViewAsType(source, R.id.basic_icon, "field 'imageView1'", ImageView.class);
    target.btn_name = Utils.findRequiredViewAsType(source, R.id.btn_name, "field 'btn_name'", LinearLayout.class);
    target.tv_name = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tv_name'", TextView.class);
    target.btn_gender = Utils.findRequiredViewAsType(source, R.id.btn_gender, "field 'btn_gender'", LinearLayout.class);
    target.tv_gender = Utils.findRequiredViewAsType(source, R.id.tv_gender, "field 'tv_gender'", TextView.class);
    target.btn_age = Utils.findRequiredViewAsType(source, R.id.btn_age, "field 'btn_age'", LinearLayout.class);
    target.tv_age = Utils.findRequiredViewAsType(source, R.id.tv_age, "field 'tv_age'", TextView.class);
    target.btn_nation = Utils.findRequiredViewAsType(source, R.id.btn_nation, "field 'btn_nation'", LinearLayout.class);
    target.tv_nation = Utils.findRequiredViewAsType(source, R.id.tv_nation, "field 'tv_nation'", TextView.class);
    target.btn_political = Utils.findRequiredViewAsType(source, R.id.btn_political, "field 'btn_political'", LinearLayout.class);
    target.tv_political = Utils.findRequiredViewAsType(source, R.id.tv_political, "field 'tv_political'", TextView.class);
    target.btn_cardNo = Utils.findRequiredViewAsType(source, R.id.btn_cardNo, "field 'btn_cardNo'", LinearLayout.class);
    target.tv_cardNo = Utils.findRequiredViewAsType(source, R.id.tv_cardNo, "field 'tv_cardNo'", TextView.class);
    target.btn_password = Utils.findRequiredViewAsType(source, R.id.btn_password, "field 'btn_password'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PersonalActivity target = this.target;
    // A repeated unbind fails loudly instead of passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clears exactly the fields assigned in the constructor, so the two lists must change
    // together.
    target.imageView1 = null;
    target.btn_name = null;
    target.tv_name = null;
    target.btn_gender = null;
    target.tv_gender = null;
    target.btn_age = null;
    target.tv_age = null;
    target.btn_nation = null;
    target.tv_nation = null;
    target.btn_political = null;
    target.tv_political = null;
    target.btn_cardNo = null;
    target.tv_cardNo = null;
    target.btn_password = null;
  }
}
