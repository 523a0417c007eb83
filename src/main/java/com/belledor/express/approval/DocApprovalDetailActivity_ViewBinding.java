/*
 * Assigns the activity's seven bound view fields by id from a root view, defaulting to the
 * window's decor view, and nulls them all again on unbind.
 */
package com.belledor.express.approval;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belledor.express.R;

public class DocApprovalDetailActivity_ViewBinding implements Unbinder {
  private DocApprovalDetailActivity target;

  @UiThread
  public DocApprovalDetailActivity_ViewBinding(DocApprovalDetailActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public DocApprovalDetailActivity_ViewBinding(DocApprovalDetailActivity target, View source) {
    this.target = target;

    // The quoted field name labels the library's error if the id is missing or has the wrong view
    // type.
    target.rb_content = Utils.findRequiredViewAsType(source, R.id.rb_content, "field 'rb_content'", RadioButton.class);
    target.rb_text = Utils.findRequiredViewAsType(source, R.id.rb_text, "field 'rb_text'", RadioButton.class);
    target.rb_annex = Utils.findRequiredViewAsType(source, R.id.rb_annex, "field 'rb_annex'", RadioButton.class);
    target.ll_progress = Utils.findRequiredViewAsType(source, R.id.ll_progress, "field 'll_progress'", LinearLayout.class);
    target.tv_fileName = Utils.findRequiredViewAsType(source, R.id.tv_fileName, "field 'tv_fileName'", TextView.class);
    target.tv_sure = Utils.findRequiredViewAsType(source, R.id.tv_sure, "field 'tv_sure'", TextView.class);
    target.mContentView = Utils.findRequiredViewAsType(source, R.id.main_content, "field 'mContentView'", FrameLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DocApprovalDetailActivity target = this.target;
    // target is cleared before the fields, so a second unbind throws instead of repeating
    // silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rb_content = null;
    target.rb_text = null;
    target.rb_annex = null;
    target.ll_progress = null;
    target.tv_fileName = null;
    target.tv_sure = null;
    target.mContentView = null;
  }
}
