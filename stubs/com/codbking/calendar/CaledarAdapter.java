// Stand-in for the calendar library com.codbking.calendar, which no registry here serves:
// makes the view of one calendar cell.
package com.codbking.calendar;

import android.view.View;
import android.view.ViewGroup;

public interface CaledarAdapter {
    // convertView is the cell's previous view, or null; the returned view replaces it.
    View getView(View convertView, ViewGroup parentView, CalendarBean bean);
}
