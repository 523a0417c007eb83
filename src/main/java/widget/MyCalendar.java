/*
 * Shows a full-width calendar dialog at the bottom of the screen in one of two modes. Single mode
 * reports one "year-month-day" string. Multi mode toggles dates in a list and reports the list on
 * confirm. Both entry methods store the Context in a field before building a Mydialog, and the
 * Mydialog constructor reads that field, so the order matters. The outer dialog and myDate fields
 * are shared by both modes, so opening a new calendar dismisses any dialog still showing.
 */
package widget;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.belledor.express.R;

import common.MyUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Description:选择日期
 */
public class MyCalendar {
    /**
     * Each Mydialog dismisses this before replacing it, so one MyCalendar has at most one calendar
     * open at a time.
     */
    public Dialog dialog;
    Context context;
    public String date="";
    /**
     * Single mode sets this from the caller and on each pick. Multi mode seeds it with the first
     * list entry and then overwrites it with the last tapped day.
     */
    String myDate=null;

    public interface OnDateClickListener {
         void onDateClick(String data);
     }

    /**
     * If selectedDate is null or empty, the calendar stays on KCalendar's starting month and
     * nothing is highlighted.
     */
    public void openCalendar2(Context mContext, String selectedDate, OnDateClickListener listener) {
        context=mContext;
        new Mydialog(mContext,selectedDate,listener);
    }

    public interface OnDateMoreClickListener {
        void onDateMoreClick(List<String> dates);
    }

    /**
     * A null list becomes an empty one. Otherwise the caller's own list object is edited in place
     * by the taps.
     */
    public void openCalendarSelect(Context mContext, List<String> selectedDates, OnDateMoreClickListener listener) {
        context=mContext;
        new Mydialog(mContext,selectedDates,listener);
    }

    public interface OnDateChangeClickListener {
        void onDateChangeClick(String data1,String data2);
    }

    /**
     * The constructors build and show the dialog themselves. The instance is discarded, so all
     * state lives in the view listeners and the outer fields.
     */
    public class Mydialog {
        public Mydialog(final Context mContext,String selectedDate ,final OnDateClickListener listener) {
            myDate=selectedDate;
            View view = View.inflate(mContext, R.layout.calendar_popupwindow, null);
            if(dialog!=null) dialog.dismiss();
            dialog = new Dialog(context, R.style.MyDialogStyleBottom);
            Window window = dialog.getWindow();
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.width = MyUtil.getScreenWidth(context);
            lp.gravity = Gravity.BOTTOM;
            window.setAttributes(lp);
            dialog.setContentView(view);

            final TextView calendar_month = (TextView) view.findViewById(R.id.calendar_month);
            final KCalendar calendar = (KCalendar) view.findViewById(R.id.popupwindow_calendar);
            calendar_month.setText(calendar.getCalendarYear()+"年"+calendar.getCalendarMonth()+"月");
            final  View ll_ok= view.findViewById(R.id.ll_ok);
            // The year is the text before the first hyphen, and the month is the text between the
            // first and last hyphen. A value without two hyphens, or with parts that are not
            // digits, throws.
            if(!TextUtils.isEmpty(myDate)) {
                int years=Integer.parseInt(myDate.substring(0,myDate.indexOf("-")));
                int month=Integer.parseInt(myDate.substring(myDate.indexOf("-")+1,myDate.lastIndexOf("-")));
                calendar_month.setText(years+"年"+month+"月");
                calendar.showCalendar(years,month);
                calendar.setCalendarDayBgColor(myDate,R.drawable.date_circle1);
            }
            // Tapping a day from the month before or after only turns the page. Tapping a day of
            // the shown month selects it, reports it and closes the dialog.
            calendar.setOnCalendarClickListener(new KCalendar.OnCalendarClickListener() {
                public void onCalendarClick(int row, int col, String dateFormat) {

                    int month=Integer.parseInt(dateFormat.substring(dateFormat.indexOf("-")+1,dateFormat.lastIndexOf("-")));
                    // Adjacent months are detected by the month difference, with ±11 covering the
                    // year wrap. If month 3 is shown and a day of month 2 is tapped, 3-2=1 and the
                    // page goes back. If month 1 is shown and month 12 is tapped, 1-12=-11, so the
                    // page also goes back.
                    if(calendar.getCalendarMonth()-month==1 ||calendar.getCalendarMonth()-month==-11 ) {
                        calendar.lastMonth();
                    }
                    else if(month-calendar.getCalendarMonth()==1 ||month-calendar.getCalendarMonth()==-11 ) {
                        calendar.nextMonth();
                    }
                    else {
                        calendar.removeAllBgColor();
                        calendar.setCalendarDayBgColor(dateFormat, R.drawable.date_circle1);
                        myDate=dateFormat;//最后一步，设置为选中状态
                        listener.onDateClick(myDate);
                        dialog.dismiss();
                    }
                }
            });

            // The ll_ok row reports today's date. It is hidden only while today's month is shown
            // and today is already the selection, and visible on every other page.
            calendar.setOnCalendarDateChangedListener(new KCalendar.OnCalendarDateChangedListener() {
                public void onCalendarDateChanged(int year, int month) {
                    calendar_month.setText(year+"年"+month+"月");
                    if(calendar.getTodayY()==year && calendar.getTodayM()==month
                        && myDate!=null &&myDate.equals(calendar.getToday())
                            ){
                        ll_ok.setVisibility(View.INVISIBLE);
                    }else {
                        ll_ok.setVisibility(View.VISIBLE);
                    }
                }
            });

            ll_ok.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onDateClick(calendar.getToday());
                    dialog.dismiss();
                }
            });

            view.findViewById(R.id.tv_close).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });

            // At start the row is hidden when the preset selection equals today. An empty preset
            // always leaves it visible.
            if(!TextUtils.isEmpty(myDate) && calendar.getToday().equals(myDate)){
                ll_ok.setVisibility(View.INVISIBLE);
            }else {
                ll_ok.setVisibility(View.VISIBLE);
            }

            Animation anim= AnimationUtils.loadAnimation(context, R.anim.push_bottom_in);
            view.startAnimation(anim);
            dialog.show();
        }

        /**
         * Same dialog setup, but taps only toggle listDate, and nothing is reported until ll_ok,
         * relabelled as done, is pressed. Closing with tv_close reports nothing, yet the list has
         * already been edited.
         */
        public Mydialog(final Context mContext, List<String> selectedDates, final OnDateMoreClickListener listener) {
            if(selectedDates==null){
                selectedDates=new ArrayList<>(); //防止出错
            }
            MyUtil.SystemOut(selectedDates.size()+"个日期");
            final List<String> listDate=selectedDates;

            // Only the first entry decides which month opens. An empty list leaves the starting
            // month with nothing highlighted.
            if(listDate.size()>0){
                myDate=listDate.get(0);
            }else {
                myDate=null;
            }
            View view = View.inflate(mContext, R.layout.calendar_popupwindow, null);
            if(dialog!=null) dialog.dismiss();
            dialog = new Dialog(context, R.style.MyDialogStyleBottom);
            Window window = dialog.getWindow();
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.width = MyUtil.getScreenWidth(context);
            lp.gravity = Gravity.BOTTOM;
            window.setAttributes(lp);
            dialog.setContentView(view);
            final TextView calendar_month = (TextView) view.findViewById(R.id.calendar_month);
            final KCalendar calendar = (KCalendar) view.findViewById(R.id.popupwindow_calendar);
            calendar_month.setText(calendar.getCalendarYear()+"年"+calendar.getCalendarMonth()+"月");
            final View ll_ok = view.findViewById(R.id.ll_ok);
            ll_ok.setVisibility(View.VISIBLE);
            ((TextView) view.findViewById(R.id.tv_ok)).setText("完成");
            if(myDate!=null) {
                int years=Integer.parseInt(myDate.substring(0,myDate.indexOf("-")));
                int month=Integer.parseInt(myDate.substring(myDate.indexOf("-")+1,myDate.lastIndexOf("-")));
                calendar_month.setText(years+"年"+month+"月");
                calendar.showCalendar(years,month);
                calendar.setCalendarDaysBgColor(listDate,R.drawable.date_circle1);
            }
            calendar.setOnCalendarClickListener(new KCalendar.OnCalendarClickListener() {
                public void onCalendarClick(int row, int col, String dateFormat) {
                    int month=Integer.parseInt(dateFormat.substring(dateFormat.indexOf("-")+1,dateFormat.lastIndexOf("-")));
                    // Same adjacent-month paging as single mode, including the ±11 year wrap.
                    if(calendar.getCalendarMonth()-month==1 ||calendar.getCalendarMonth()-month==-11 ) {
                        calendar.lastMonth();
                    }
                    else if(month-calendar.getCalendarMonth()==1 ||month-calendar.getCalendarMonth()==-11 ) {
                        calendar.nextMonth();
                    }else {
                        myDate=dateFormat;
                        // A day already in the list loses its highlight and is removed; otherwise
                        // it is highlighted and appended, so a second tap undoes the first. remove
                        // drops only the first equal string, so a duplicate in the input would
                        // stay in the list.
                        if(listDate.contains(dateFormat)){
                            calendar.removeCalendarDayBgColor(dateFormat);
                            listDate.remove(dateFormat);
                        }else {
                            calendar.setCalendarDayBgColor(dateFormat, R.drawable.date_circle1);
                            listDate.add(dateFormat);
                        }

                    }
                }
            });

            calendar.setOnCalendarDateChangedListener(new KCalendar.OnCalendarDateChangedListener() {
                public void onCalendarDateChanged(int year, int month) {
                    calendar_month.setText(year+"年"+month+"月");
                }
            });

            // Logs the list as JSON, then hands over the same list object that was passed in.
            ll_ok.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    MyUtil.SystemOut((JSON.toJSONString(listDate)));
                    listener.onDateMoreClick(listDate);
                    dialog.dismiss();
                }
            });
            view.findViewById(R.id.tv_close).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
            Animation anim= AnimationUtils.loadAnimation(context, R.anim.push_bottom_in);
            view.startAnimation(anim);
            dialog.show();
        }
    }

}
