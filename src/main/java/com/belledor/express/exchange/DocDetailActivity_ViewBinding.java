/*
 * Binds the views of a DocDetailActivity to its fields by id, and clears them again. The
 * two-argument constructor looks up each view under the given root and stores it in the matching
 * field of the target. The one-argument form uses the activity's window decor view as that root.
 * unbind must follow a binding and may run once: it drops the target and sets every bound field to
 * null.
 */
package com.belledor.express.exchange;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belledor.express.R;
import com.timqi.collapsibletextview.CollapsibleTextView;

import widget.NoScrollListView;
import widget.SwitchButton;

public class DocDetailActivity_ViewBinding implements Unbinder {
  private DocDetailActivity target;

  @UiThread
  public DocDetailActivity_ViewBinding(DocDetailActivity target) {
    // The decor view is the top of the activity's window, so every id in the activity's content
    // can be found under it.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public DocDetailActivity_ViewBinding(DocDetailActivity target, View source) {
    // The target is kept only so that unbind can clear the same object later.
    this.target = target;

    // Utils.findRequiredViewAsType finds the view by id and casts it to the given class. It throws
    // IllegalStateException, naming the field in the quoted text, when the id is absent or the
    // view has another type.
    target.tv_sing = Utils.findRequiredViewAsType(source, R.id.tv_sing, "field 'tv_sing'", TextView.class);
    target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tv_title'", TextView.class);
    target.tv_genre = Utils.findRequiredViewAsType(source, R.id.tv_genre, "field 'tv_genre'", TextView.class);
    target.tv_start_time = Utils.findRequiredViewAsType(source, R.id.tv_start_time, "field 'tv_start_time'", TextView.class);
    target.tv_createUserName = Utils.findRequiredViewAsType(source, R.id.tv_createUserName, "field 'tv_createUserName'", TextView.class);
    target.tv_content = Utils.findRequiredViewAsType(source, R.id.tv_content, "field 'tv_content'", TextView.class);
    target.tv_type = Utils.findRequiredViewAsType(source, R.id.tv_type, "field 'tv_type'", TextView.class);
    target.tv_state = Utils.findRequiredViewAsType(source, R.id.tv_state, "field 'tv_state'", TextView.class);
    target.tv_audit = Utils.findRequiredViewAsType(source, R.id.tv_audit, "field 'tv_audit'", TextView.class);
    // This field is a CollapsibleTextView, so the layout must use that class for this id, not a
    // plain TextView.
    target.tv_usernames = Utils.findRequiredViewAsType(source, R.id.tv_usernames, "field 'tv_usernames'", CollapsibleTextView.class);
    // Both list fields are NoScrollListView, so the layout must use that class for these two ids.
    target.list_file = Utils.findRequiredViewAsType(source, R.id.list_file, "field 'list_file'", NoScrollListView.class);
    target.listView = Utils.findRequiredViewAsType(source, R.id.listView, "field 'listView'", NoScrollListView.class);
    target.linear_audit = Utils.findRequiredViewAsType(source, R.id.linear_audit, "field 'linear_audit'", LinearLayout.class);
    target.linear_audit_edsc = Utils.findRequiredViewAsType(source, R.id.linear_audit_edsc, "field 'linear_audit_edsc'", LinearLayout.class);
    target.scroll_view = Utils.findRequiredViewAsType(source, R.id.scroll_view, "field 'scroll_view'", ScrollView.class);
    target.tv_qianshou = Utils.findRequiredViewAsType(source, R.id.tv_qianshou, "field 'tv_qianshou'", TextView.class);
    target.et_audit = Utils.findRequiredViewAsType(source, R.id.et_audit, "field 'et_audit'", EditText.class);
    target.switchButtonPass = Utils.findRequiredViewAsType(source, R.id.switchButtonPass, "field 'switchButtonPass'", SwitchButton.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DocDetailActivity target = this.target;
    // A second unbind throws this exception, because the first call has already set target to
    // null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The reference is cleared before the fields, so the binding no longer holds the activity even
    // while the fields are reset.
    this.target = null;

    target.tv_sing = null;
    target.tv_title = null;
    target.tv_genre = null;
    target.tv_start_time = null;
    target.tv_createUserName = null;
    target.tv_content = null;
    target.tv_type = null;
    target.tv_state = null;
    target.tv_audit = null;
    target.tv_usernames = null;
    target.list_file = null;
    target.listView = null;
    target.linear_audit = null;
    target.linear_audit_edsc = null;
    target.scroll_view = null;
    target.tv_qianshou = null;
    target.et_audit = null;
    target.switchButtonPass = null;
  }
}
