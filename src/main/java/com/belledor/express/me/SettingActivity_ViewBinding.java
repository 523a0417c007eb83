/*
 * Binds the six annotated view fields of SettingActivity to views looked up by id, and clears them
 * again in unbind. The one-argument constructor searches the activity's whole window decor view.
 * unbind may run once only.
 */
package com.belledor.express.me;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belledor.express.R;

import widget.SwitchButton;

public class SettingActivity_ViewBinding implements Unbinder {
    private SettingActivity target;

    @UiThread
    public SettingActivity_ViewBinding(SettingActivity target) {
        // Looks up views under the decor view, so any id in the activity's window is found.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public SettingActivity_ViewBinding(SettingActivity target, View source) {
        this.target = target;

        // Each lookup throws if the id is missing or the view has another type; the quoted string
        // names the field in that error.
        target.btn_about = Utils.findRequiredViewAsType(source, R.id.btn_about, "field 'btn_about'", TextView.class);
        target.btn_jpush = Utils.findRequiredViewAsType(source, R.id.btn_jpush, "field 'btn_jpush'", TextView.class);
        target.btn_logout = Utils.findRequiredViewAsType(source, R.id.btn_logout, "field 'btn_logout'", TextView.class);
        target.tv_Version = Utils.findRequiredViewAsType(source, R.id.tv_Version, "field 'tv_Version'", TextView.class);
        target.soundSwitch = Utils.findRequiredViewAsType(source, R.id.soundSwitch, "field 'soundSwitch'", SwitchButton.class);
        target.vibrateSwitch = Utils.findRequiredViewAsType(source, R.id.vibrateSwitch, "field 'vibrateSwitch'", SwitchButton.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        SettingActivity target = this.target;
        // A second unbind throws, since target is cleared on the first.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.btn_about = null;
        target.btn_jpush = null;
        target.btn_logout = null;
        target.tv_Version = null;
        target.soundSwitch = null;
        target.vibrateSwitch = null;
    }
}
