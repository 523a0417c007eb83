/*
 * Binds RiChengFragment's twelve view fields from its root view by id, each through
 * findRequiredViewAsType, which throws when a view is missing or has another type, so the layout
 * must contain all of them. unbind nulls the target reference first and then every field, and
 * throws if called after the bindings were already cleared. The fragment's calendar, list and
 * top-bar code all read these fields, so they must be bound before any of that code runs.
 */
package com.belledor.express.richeng;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.codbking.calendar.CalendarDateView;
import com.codbking.calendar.CalendarLayout;
import com.belledor.express.R;

public class RiChengFragment_ViewBinding implements Unbinder {
  private RiChengFragment target;

  @UiThread
  public RiChengFragment_ViewBinding(RiChengFragment target, View source) {
    this.target = target;

    // The quoted text names the field in the exception message when a lookup fails.
    target.swipe = Utils.findRequiredViewAsType(source, R.id.swipe, "field 'swipe'", SwipeRefreshLayout.class);
    target.mCalendarDateView = Utils.findRequiredViewAsType(source, R.id.calendarDateView, "field 'mCalendarDateView'", CalendarDateView.class);
    target.calendarLayout = Utils.findRequiredViewAsType(source, R.id.calendarLayout, "field 'calendarLayout'", CalendarLayout.class);
    target.mList = Utils.findRequiredViewAsType(source, R.id.listView, "field 'mList'", ListView.class);
    target.mTitle = Utils.findRequiredViewAsType(source, R.id.timeDay, "field 'mTitle'", TextView.class);
    target.timeToday = Utils.findRequiredViewAsType(source, R.id.timeToday, "field 'timeToday'", TextView.class);
    target.unread_point = Utils.findRequiredViewAsType(source, R.id.unread_point, "field 'unread_point'", TextView.class);
    target.tv_msg = Utils.findRequiredViewAsType(source, R.id.tv_msg, "field 'tv_msg'", TextView.class);
    target.btn_left = Utils.findRequiredViewAsType(source, R.id.btn_left, "field 'btn_left'", LinearLayout.class);
    target.btn_right = Utils.findRequiredViewAsType(source, R.id.btn_right, "field 'btn_right'", LinearLayout.class);
    target.iv_left = Utils.findRequiredViewAsType(source, R.id.iv_left, "field 'iv_left'", ImageView.class);
    target.iv_right = Utils.findRequiredViewAsType(source, R.id.iv_right, "field 'iv_right'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RiChengFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing these drops the fragment's references to the old view tree.
    target.swipe = null;
    target.mCalendarDateView = null;
    target.calendarLayout = null;
    target.mList = null;
    target.mTitle = null;
    target.timeToday = null;
    target.unread_point = null;
    target.tv_msg = null;
    target.btn_left = null;
    target.btn_right = null;
    target.iv_left = null;
    target.iv_right = null;
  }
}
