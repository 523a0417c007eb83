/*
 * Shows another user's schedule: a swipeable month calendar marks days that have entries, and a
 * list below it shows the entries of the selected day. initTop reads the user from the intent,
 * then initView builds the calendar cells, wires the day-click, month-change and "today" handlers
 * and asks for the current month. getData sends the request, the handler turns a successful reply
 * into the shared schedules list through FormatSchedule, and updatePlan and the calendar redraw
 * read that list. mBean holds the selected day and the month that each request uses. initTop must
 * run before getData, because the request needs the user's id.
 */
package com.belledor.express.richeng;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.util.ArrayMap;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import base.BaseActivity;

import butterknife.BindView;

import com.alibaba.fastjson.JSON;
import com.codbking.calendar.CaledarAdapter;
import com.codbking.calendar.CalendarBean;
import com.codbking.calendar.CalendarDateView;
import com.codbking.calendar.CalendarLayout;
import com.codbking.calendar.CalendarUtil;
import com.codbking.calendar.CalendarView;
import com.belledor.express.R;

import common.MessageBox;
import common.MyUtil;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import model.DepartmentUser;
import model.Schedule;
import model.ScheduleList;
import model.ScheduleParents;

import net.OkHttpCommon_impl;

import org.json.JSONArray;
import org.json.JSONException;

public class RiChengByUserActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener{
     RiChengFragmentAdapter adapterList;

    /**
     * Today's year, month and day from CalendarUtil.getYMD, kept so later code can tell whether
     * the shown month is the current one.
     */
    int[] data ;
    /**
     * Selected day, or the bean the month listener passes in after a swipe; getData and
     * refreshData take their month parameter from it.
     */
    CalendarBean mBean;
    @BindView(R.id.swipe)
    SwipeRefreshLayout swipe;
    @BindView(R.id.calendarDateView)
    CalendarDateView mCalendarDateView;
    @BindView(R.id.calendarLayout)
    CalendarLayout calendarLayout;
    @BindView(R.id.listView)
    ListView mList;
    @BindView(R.id.timeDay)
    TextView mTitle;
    @BindView(R.id.timeToday)
    TextView timeToday;

    @BindView(R.id.unread_point)
    TextView unread_point;
    /**
     * Today's key in year-month-day form from getDayStr; cells with this key show "今天", and clicks
     * on it reset the offscreen page limit.
     */
    String toDay= "";
    /**
     * Empty-state view in the list header; updatePlan toggles it, so it must be set before the
     * first updatePlan call.
     */
    View txtTNull;
    private CaledarAdapter caledarAdapter;
    /**
     * The month listener clears this so the next day click does not fold the calendar layout; each
     * click sets it back to true.
     */
    boolean isOnClickDay=true;
    /**
     * Parsed schedule days; it starts empty so getListForSchedule can scan it before the first
     * reply arrives.
     */
    private List<Schedule> schedules;
    private DepartmentUser user;
    public RiChengByUserActivity() {
        this.schedules = new ArrayList<Schedule>();
    }
    /**
     * Receives the replies to getData; codes 1 (parsed ScheduleParents) and -2 (error text) match
     * the codes passed to OkHttpCommon_impl.
     */
    public Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Every message ends the pull-to-refresh spinner, whatever its code.
            swipe.setRefreshing(false);
            switch (msg.what) {
                case 1:
                    ScheduleParents scheduleParents = (ScheduleParents) msg.getData().getSerializable("value");
                    if (scheduleParents != null) {
                        // A null result keeps the previous schedules rather than clearing them.
                        schedules = FormatSchedule(scheduleParents);
                    }
                    updatePlan(getDayStr(mBean,"-"));
                    // The calendar is redrawn after 500 ms so that getView draws the day dots
                    // again from the new schedules.
                    postDelayed(new Runnable() {

                        @Override
                        public void run() {
                        mCalendarDateView.viewChange();
                           swipe.setRefreshing(false);
                        }
                    },500);
                    break;
                case -2://错误信息
                    swipe.setRefreshing(false);
                    String err = msg.getData().getString("err");
                    // Falls back to a generic failure text when the reply carries none.
                    if(TextUtils.isEmpty(err)){
                        err = "执行失败...";
                    }
                    MessageBox.paintToast(RiChengByUserActivity.this,err);
                    break;
                default:
                    break;
            }

            super.handleMessage(msg);
        }
    };
    @Override
    protected int setLayout() {
        return R.layout.fragment_richeng;
    }

    @Override
    protected String setUmengTitle() {
        return "他人的日程";
    }

    @Override
    protected void initTop() {
        // If the "user" extra is missing, user is null, and both this title and getData throw
        // NullPointerException.
        user= (DepartmentUser) getIntent().getSerializableExtra("user");
        setTitle(user.getName()+ "的日程");

    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        data = CalendarUtil.getYMD(new Date());
        mBean = new CalendarBean(data[0], data[1], data[2]);
         toDay = getDayStr(mBean, "-");
        mTitle.setText(toDay);
        // Builds each calendar cell: the label becomes "今天" on today's key, and the dot shows only
        // when getListForSchedule finds entries for that day's key.
        caledarAdapter= new CaledarAdapter() {

            @Override
            public View getView(View convertView, ViewGroup parentView, CalendarBean bean) {
                View view;
                // A non-zero mothFlag selects the alternate cell layout item_calendar2.
                if(bean.mothFlag!=0 ){
                    view=LayoutInflater.from(parentView.getContext()).inflate(R.layout.item_calendar2,null);
                }else{
                    view=LayoutInflater.from(parentView.getContext()).inflate(R.layout.item_calendar,null);
                }

                View tv_point= view.findViewById(R.id.tv_point);

                TextView tvDay = ((TextView) view.findViewById(R.id.text));
                tvDay.setText(String.valueOf(bean.day));
                String dayKey= getDayStr(bean, "-");
                if (toDay.equals(dayKey)) {
                    tvDay.setText("今天");
                }

              if(schedules!=null ) {
                  if(getListForSchedule(dayKey).size()>0) {
                      MyUtil.SystemOut("有日程：" + dayKey);
                      tv_point.setVisibility(View.VISIBLE);
                  }else{
                      tv_point.setVisibility(View.INVISIBLE);
                  }
              }else{
                  tv_point.setVisibility(View.INVISIBLE);
              }
                return view;
            }
        };
        mCalendarDateView.setAdapter(caledarAdapter);
        mCalendarDateView.setOnItemClickListener(new CalendarView.OnItemClickListener() {

            @Override
            public void onItemClick(View view, int postion, CalendarBean bean) {

                // The clicked day becomes the selection, so a later refresh of that month reuses
                // it.
                mBean=bean;
                String clickDay = getDayStr(bean, "-");
                MyUtil.SystemOut("OnItemClick---------------------："+clickDay);
                updatePlan(clickDay);
                // Clicking today resets the offscreen page limit to 1; any other day raises it by
                // one per click.
                if(toDay.equals(clickDay)){
                    mCalendarDateView.setOffscreenPageLimit(1);
                }else{
                    mCalendarDateView.setOffscreenPageLimit(mCalendarDateView.getOffscreenPageLimit()+1);
                }
                if(isOnClickDay ) {
                    calendarLayout.flod();
                }
                isOnClickDay=true;
            }

        });



        mCalendarDateView.setOnMothListener(new CalendarView.OnMothListener() {
            @Override
            public void onMothChange(View view, int postion, CalendarBean bean) {
                // Suppresses the fold that the next day click would otherwise cause.
                isOnClickDay=false;
                mTitle.setText(bean.year + "/" +
                        mCalendarDateView.getDisPlayNumber(bean.moth));
                MyUtil.SystemOut("onMothChange： 切换月份---------------------"+mTitle.getText().toString()
                );
                mBean = bean;
                swipe.setRefreshing(true);
                // The month is sent as moth minus one, as a string; for example, moth 3 is sent as
                // "2".
                getData(mBean.moth - 1 + "");
            }
        });


        // The header is added before updatePlan sets the adapter, so it sits above the schedule
        // rows.
        View daiban_head_item= LayoutInflater.from(this).inflate(R.layout.daiban_head_item2,null);
        txtTNull=daiban_head_item.findViewById(R.id.txtTNull);
        mList.addHeaderView(daiban_head_item);
        // Page index of the month shown at start-up; the "today" button jumps back to it without
        // animation.
        final int toIndex = mCalendarDateView.getCurrentItem();
        timeToday.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                // In the current month, the selection moves to today locally and the calendar
                // redraws, with no new request.
                if (mBean.year == data[0] && mBean.moth == data[1]) {
                    mBean = new CalendarBean(data[0], data[1], data[2]);
                    updatePlan(getDayStr(mBean, "-"));
                    mCalendarDateView.viewChange();
                } else {
                    MyUtil.SystemOut("OffscreenPageLimit:"+mCalendarDateView.getOffscreenPageLimit());
                    mCalendarDateView.setCurrentItem(toIndex, false);
                }
                }catch (Exception e){
                    e.printStackTrace();
                }
            }
        });

        // Fills the list for today at once; since schedules is still empty, this shows the empty
        // state until the reply arrives.
        updatePlan(MyUtil.getDateStrByLong2("yyyy-MM-dd",System.currentTimeMillis()));
        MyUtil.iniSwipeRefreshLayout(this,swipe,true,this);
        getData(mBean.moth - 1 + "");
    }
    /**
     * Builds the key for a bean that getListForSchedule matches against getDateFull; a null bean
     * gives "", and an empty separator falls back to "-".
     */
    private String getDayStr(CalendarBean bean,String mChar) {

        if (bean == null) {
            return "";
        } else {

            if (TextUtils.isEmpty(mChar)) {
                mChar = "-";
            }
            return bean.year + mChar + mCalendarDateView.getDisPlayNumber(bean.moth) + mChar
                    + mCalendarDateView.getDisPlayNumber(bean.day);

        }
    }

    private void updatePlan(String key) {
        // The title shows only the year and month of the key, in Chinese form.
        mTitle.setText(MyUtil.DateFormatChina("yyyy年MM月", key, false));
        // The adapter is created once, on first use, and is reused for every later day.
        if(adapterList==null) {
            adapterList = new RiChengFragmentAdapter(this);
            mList.setAdapter(adapterList);
        }
        mList.setSelection(0);
        List<ScheduleList> scheduleLists = getListForSchedule(key);
        if (scheduleLists.size() > 0) {
            txtTNull.setVisibility(View.GONE);
        } else {
            txtTNull.setVisibility(View.VISIBLE);
        }
        adapterList.resetData(scheduleLists);
        adapterList.notifyDataSetChanged();
    }

    /**
     * Scans all days linearly and merges the sdList of every Schedule whose getDateFull equals the
     * key, so duplicate days are combined.
     */
    private List<ScheduleList> getListForSchedule(String DateFull) {
        List<ScheduleList> scheduleLists= new ArrayList<ScheduleList>();
        for (int i = 0; i <schedules.size() ; i++) {
            if(DateFull.equals(schedules.get(i).getDateFull())){
                scheduleLists.addAll(schedules.get(i).getSdList());
            }
        }
        return scheduleLists;
    }

    /**
     * getDateList holds a JSON array of arrays; fastjson parses each inner array into Schedule
     * objects, and only those with a non-empty sdList and dateFull are kept. On a JSONException,
     * the days parsed so far are returned and replace schedules.
     */
    private List<Schedule> FormatSchedule(ScheduleParents scheduleParents) {
        List<Schedule> schedules = new ArrayList<Schedule>();
        try {
            JSONArray jsonArray;
            jsonArray = new JSONArray(
                    scheduleParents.getDateList());
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONArray jsonArray2 = jsonArray.getJSONArray(i);
                List<Schedule> scheduleLists = JSON.parseArray(
                        jsonArray2.toString(), Schedule.class);
                for (int ii = 0; ii < scheduleLists.size(); ii++) {
                    Schedule schedule = scheduleLists.get(ii);
                    if (schedule.getSdList() != null
                            && schedule.getSdList().size() > 0&&!TextUtils.isEmpty(schedule.getDateFull()))
                            schedules.add(schedule);
                }
            }


        } catch (JSONException e) {
            e.printStackTrace();
        }
        return schedules;
    }
    private void getData(String month) {
        OkHttpCommon_impl http_impl;
        // Code -2 is the error message and code 1 the success message that the handler switches
        // on; the reply is parsed into ScheduleParents, not into a list.
        http_impl=new OkHttpCommon_impl<>(this, this.getClass(),handler, -2, 1,null );
        http_impl.cacheName=null;
        http_impl.clz= ScheduleParents.class;
        http_impl.myPage=null;
        http_impl.isConvertToList=false;
        http_impl.TAG=getClass().getSimpleName()+"日程列表：";

        ArrayMap<String, String> arrayMap=new ArrayMap<>();
        arrayMap.put("nm", month);
        arrayMap.put("userId", user.getId());
        http_impl.request(arrayMap, "http://api.example/phone/schedule/loadDate.action");
    }
    //删除接口
    private void Del(String id){
        myProgressDialog.showDialogBox("正在删除...");
        OkHttpCommon_impl http_impl;
        http_impl=new OkHttpCommon_impl<>(this, this.getClass(),handler, -2, -3,myProgressDialog );

        http_impl.cacheName=null;
        http_impl.clz= null;
        http_impl.myPage=null;
        http_impl.isConvertToList=false;
        http_impl.TAG=getClass().getSimpleName()+"删除";
        ArrayMap<String, String> arrayMap=new ArrayMap<>();
        arrayMap.put("id", id);
        http_impl.request(arrayMap, "http://api.example/phone/workPlan/delete.action");

    }

    @Override
    public void onRefresh() {
        refreshData();
    }

    /**
     * If the selection lies in the current month, it is reset to today before the month is fetched
     * again.
     */
    private void refreshData() {
        try {
            if (mBean.year == data[0] && mBean.moth == data[1]) {
                mBean = new CalendarBean(data[0], data[1], data[2]);
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        getData(mBean.moth - 1 + "");
    }
}
