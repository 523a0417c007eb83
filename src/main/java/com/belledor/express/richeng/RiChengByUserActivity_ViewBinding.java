/*
 * Binds RiChengByUserActivity's annotated view fields to views looked up by id under a root view,
 * and nulls them again on unbind. The one-argument constructor uses the activity's decor view as
 * that root. unbind may be called only once for each binding.
 */
package com.belledor.express.richeng;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.codbking.calendar.CalendarDateView;
import com.codbking.calendar.CalendarLayout;
import com.belledor.express.R;

public class RiChengByUserActivity_ViewBinding implements Unbinder {
  private RiChengByUserActivity target;

  @UiThread
  public RiChengByUserActivity_ViewBinding(RiChengByUserActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public RiChengByUserActivity_ViewBinding(RiChengByUserActivity target, View source) {
    this.target = target;

    // Each lookup fails if the id is absent or the view has another type; the quoted field name
    // labels that failure.
    target.swipe = Utils.findRequiredViewAsType(source, R.id.swipe, "field 'swipe'", SwipeRefreshLayout.class);
    target.mCalendarDateView = Utils.findRequiredViewAsType(source, R.id.calendarDateView, "field 'mCalendarDateView'", CalendarDateView.class);
    target.calendarLayout = Utils.findRequiredViewAsType(source, R.id.calendarLayout, "field 'calendarLayout'", CalendarLayout.class);
    target.mList = Utils.findRequiredViewAsType(source, R.id.listView, "field 'mList'", ListView.class);
    target.mTitle = Utils.findRequiredViewAsType(source, R.id.timeDay, "field 'mTitle'", TextView.class);
    target.timeToday = Utils.findRequiredViewAsType(source, R.id.timeToday, "field 'timeToday'", TextView.class);
    target.unread_point = Utils.findRequiredViewAsType(source, R.id.unread_point, "field 'unread_point'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RiChengByUserActivity target = this.target;
    // A second unbind throws, because the first one has already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing the fields drops the activity's references to its views.
    target.swipe = null;
    target.mCalendarDateView = null;
    target.calendarLayout = null;
    target.mList = null;
    target.mTitle = null;
    target.timeToday = null;
    target.unread_point = null;
  }
}
