/*
 * Wires DocPublishActivity's annotated view fields to views found by id and clears them again. The
 * one-argument constructor searches the window's decor view; the two-argument one searches any
 * given root. Each lookup must succeed and match the field's type. unbind nulls every field and
 * may run only once per binding.
 */
package com.belledor.express.exchange;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belledor.express.R;

import widget.NoScrollListView;
import widget.SwitchButton;

public class DocPublishActivity_ViewBinding implements Unbinder {
    /**
     * Held only until unbind; null here marks the bindings as already cleared.
     */
    private DocPublishActivity target;

    @UiThread
    public DocPublishActivity_ViewBinding(DocPublishActivity target) {
        // Uses the window's decor view, so the layout must already be set when this runs.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public DocPublishActivity_ViewBinding(DocPublishActivity target, View source) {
        this.target = target;

        // A missing view or wrong type fails with an exception that names the field through this
        // description string.
        target.et_desc = Utils.findRequiredViewAsType(source, R.id.et_desc, "field 'et_desc'", EditText.class);
        target.et_title = Utils.findRequiredViewAsType(source, R.id.et_title, "field 'et_title'", EditText.class);
        target.ll_receive = Utils.findRequiredViewAsType(source, R.id.ll_receive, "field 'll_receive'", LinearLayout.class);
        target.tv_receive = Utils.findRequiredViewAsType(source, R.id.tv_receive, "field 'tv_receive'", TextView.class);
        target.switchButtonAllUser = Utils.findRequiredViewAsType(source, R.id.switchButtonAllUser, "field 'switchButtonAllUser'", SwitchButton.class);
        target.ll_auditor = Utils.findRequiredViewAsType(source, R.id.ll_auditor, "field 'll_auditor'", LinearLayout.class);
        target.listView_auditor = Utils.findRequiredViewAsType(source, R.id.listView_auditor, "field 'listView_auditor'", NoScrollListView.class);
        target.switchButtonAuditor = Utils.findRequiredViewAsType(source, R.id.switchButtonAuditor, "field 'switchButtonAuditor'", SwitchButton.class);
        target.tv_upload = Utils.findRequiredViewAsType(source, R.id.tv_upload, "field 'tv_upload'", TextView.class);
        target.list_file = Utils.findRequiredViewAsType(source, R.id.list_file, "field 'list_file'", NoScrollListView.class);
        target.ll_fileType = Utils.findRequiredViewAsType(source, R.id.ll_fileType, "field 'll_fileType'", LinearLayout.class);
        target.tv_fileType = Utils.findRequiredViewAsType(source, R.id.tv_fileType, "field 'tv_fileType'", TextView.class);
        target.tv_sendTime = Utils.findRequiredViewAsType(source, R.id.tv_sendTime, "field 'tv_sendTime'", TextView.class);
        target.ll_sendTime = Utils.findRequiredViewAsType(source, R.id.ll_sendTime, "field 'll_sendTime'", LinearLayout.class);
        target.switchButtonReceive = Utils.findRequiredViewAsType(source, R.id.switchButtonReceive, "field 'switchButtonReceive'", SwitchButton.class);
        target.switchButtonLegal = Utils.findRequiredViewAsType(source, R.id.switchButtonLegal, "field 'switchButtonLegal'", SwitchButton.class);
        target.ll_msgTitle = Utils.findRequiredViewAsType(source, R.id.ll_msgTitle, "field 'll_msgTitle'", LinearLayout.class);
        target.tv_msgTitle = Utils.findRequiredViewAsType(source, R.id.tv_msgTitle, "field 'tv_msgTitle'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        DocPublishActivity target = this.target;
        // A second call throws instead of silently doing nothing again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Cleared before the fields, so the activity is no longer referenced from this object.
        this.target = null;

        target.et_desc = null;
        target.et_title = null;
        target.ll_receive = null;
        target.tv_receive = null;
        target.switchButtonAllUser = null;
        target.ll_auditor = null;
        target.listView_auditor = null;
        target.switchButtonAuditor = null;
        target.tv_upload = null;
        target.list_file = null;
        target.ll_fileType = null;
        target.tv_fileType = null;
        target.tv_sendTime = null;
        target.ll_sendTime = null;
        target.switchButtonReceive = null;
        target.switchButtonLegal = null;
        target.ll_msgTitle = null;
        target.tv_msgTitle = null;
    }
}
