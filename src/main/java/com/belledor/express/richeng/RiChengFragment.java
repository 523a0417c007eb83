/*
 * Shows a month calendar with a dot on each day that has schedule entries, and lists the entries
 * of the selected day below it. mBean holds the selected day: getData sends its month to the
 * server, and the reply comes back through handler, which rebuilds schedules, refreshes the list
 * through updatePlan and later redraws the calendar. Day clicks, month swipes, the back-to-today
 * button, pull-to-refresh, a broadcast and the return from the create screen each change mBean,
 * reload data, or both. The calendar cells and the list both read the shared schedules list, keyed
 * by day strings built by getDayStr.
 */
package com.belledor.express.richeng;

import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.util.ArrayMap;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import base.BaseFragment;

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
import common.MyConstant;
import common.MyUtil;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import model.Schedule;
import model.ScheduleList;
import model.ScheduleParents;

import mybroadcast.ChangerTabReceiver;

import net.OkHttpCommon_impl;

import org.json.JSONArray;
import org.json.JSONException;

public class RiChengFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener {
    @BindView(R.id.swipe)
    SwipeRefreshLayout swipe;
    @BindView(R.id.calendarDateView)
    CalendarDateView mCalendarDateView;
    private CaledarAdapter caledarAdapter;
    @BindView(R.id.calendarLayout)
    CalendarLayout calendarLayout;
    /**
     * Today's date from CalendarUtil.getYMD, used as [0] year, [1] moth and [2] day; set once in
     * initView and compared with mBean to tell whether the selection lies in the current month.
     */
    int[] data;
    @BindView(R.id.listView)
    ListView mList;
    @BindView(R.id.timeDay)
    TextView mTitle;
    @BindView(R.id.timeToday)
    TextView timeToday;

    RiChengFragmentAdapter adapterList;
    @BindView(R.id.unread_point)
    TextView unread_point;
    @BindView(R.id.tv_msg)
    TextView tv_msg;
    @BindView(R.id.btn_left)
    LinearLayout btn_left;
    @BindView(R.id.btn_right)
    LinearLayout btn_right;
    @BindView(R.id.iv_left)
    ImageView iv_left;
    @BindView(R.id.iv_right)
    ImageView iv_right;
    /**
     * The selected day: getData requests its month, and updatePlan and the create screen use its
     * day key; it starts as today and is replaced on clicks, month changes and back-to-today
     * resets.
     */
    CalendarBean mBean;
    View txtTNull;
    /**
     * Today's key from getDayStr, matched in calendar cells to label today and in item clicks to
     * reset the offscreen limit.
     */
    String toDay = "";
    /**
     * A month change clears this so the next item click skips folding the calendar layout; every
     * item click sets it back to true.
     */
    boolean isOnClickDay = true;
    /**
     * Only receiverRefrush is registered in initView; onDestroy unregisters whichever of the two
     * is non-null.
     */
    ChangerTabReceiver receiverNews, receiverRefrush;

    @Override
    protected int setLayout() {
        return R.layout.fragment_richeng;
    }

    @Override
    protected String setUmengTitle() {
        return "日程";
    }

    @Override
    protected void initTop() {
        tv_msg.setText(getResources().getString(R.string.title3));
        iv_left.setVisibility(View.VISIBLE);
        iv_left.setBackgroundResource(R.mipmap.img_ta_see);
        btn_left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), DepartmentListActivity.class);
                startActivity(intent);
            }
        });
        btn_right.setVisibility(View.VISIBLE);
        iv_right.setVisibility(View.VISIBLE);
        iv_right.setBackgroundResource(R.mipmap.img_add);
        btn_right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), RiChengCreateActivity.class);
                // The create screen gets 15 both as an extra and as the request code, and
                // onActivityResult reloads only for 15.
                intent.putExtra("requestCode", 15);
                // With no selected day the day extra is left out.
                if (mBean!=null){
                    intent.putExtra("day", getDayStr(mBean, "-"));

                }
                startActivityForResult(intent, 15);
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        MyUtil.SystemOut("--------------" + requestCode);
        // Reloads for request 15 whatever the result code, with the spinner shown until handler
        // clears it.
        if (requestCode == 15) {
            swipe.setRefreshing(true);
            getData(mBean.moth - 1 + "");
        }
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        data = CalendarUtil.getYMD(new Date());
        mBean = new CalendarBean(data[0], data[1], data[2]);
        toDay = getDayStr(mBean, "-");
        mTitle.setText(toDay);
        caledarAdapter = new CaledarAdapter() {
            @Override
            public View getView(View convertView, ViewGroup parentView, CalendarBean bean) {
                View view;
                // A nonzero mothFlag picks the item_calendar2 cell layout, zero picks
                // item_calendar.
                if (bean.mothFlag != 0) {
                    view = LayoutInflater.from(parentView.getContext()).inflate(R.layout.item_calendar2, null);
                } else {
                    view = LayoutInflater.from(parentView.getContext()).inflate(R.layout.item_calendar, null);
                }
                View tv_point = view.findViewById(R.id.tv_point);
                TextView tvDay = (TextView) view.findViewById(R.id.text);
                tvDay.setText(String.valueOf(bean.day));
                String dayKey = getDayStr(bean, "-");
                // Today's cell shows 今天 in place of its number.
                if (toDay.equals(dayKey)) {
                    tvDay.setText("今天");
                }
                // The dot shows when at least one schedule item has exactly this day key, so the
                // key format must equal the server's dateFull for a match.
                if (schedules!=null&&getListForSchedule(dayKey).size() > 0) {
                    MyUtil.SystemOut("有日程：" + dayKey);
                    tv_point.setVisibility(View.VISIBLE);
                } else {
                    tv_point.setVisibility(View.INVISIBLE);
                }
                return view;
            }
        };
        mCalendarDateView.setAdapter(caledarAdapter);
        mCalendarDateView.setOnItemClickListener(new CalendarView.OnItemClickListener() {
            @Override
            public void onItemClick(View v, int postion, CalendarBean bean) {
                mBean = bean;
                String clickDay = getDayStr(bean, "-");
                MyUtil.SystemOut("OnItemClick---------------------：" + clickDay);

                updatePlan(clickDay);
                // Clicking today resets the pager's offscreen page limit to 1, and every other day
                // raises it by one, so five clicks on other days starting from 1 give 6.
                if (toDay.equals(clickDay)) {
                    mCalendarDateView.setOffscreenPageLimit(1);
                } else {
                    mCalendarDateView.setOffscreenPageLimit(mCalendarDateView.getOffscreenPageLimit() + 1);
                }
                if (isOnClickDay) {
                    calendarLayout.flod();
                }
                isOnClickDay = true;

            }
        });
        mCalendarDateView.setOnMothListener(new CalendarView.OnMothListener() {
            @Override
            public void onMothChange(View view, int postion, CalendarBean bean) {
                isOnClickDay = false;
                // The title shows year/month at once; updatePlan replaces it with the formatted
                // month when the reply arrives.
                mTitle.setText(bean.year + "/" + mCalendarDateView.getDisPlayNumber(bean.moth));
                MyUtil.SystemOut("onMothChange： 切换月份---------------------" + mTitle.getText().toString());
                mBean = bean;
                swipe.setRefreshing(true);
                getData(mBean.moth - 1 + "");

            }
        });
        // The header holds the empty-day text and is added before updatePlan sets the adapter,
        // since older ListView versions reject headers added after an adapter.
        View daiban_head_item = inflater.inflate(R.layout.daiban_head_item2, null);
        txtTNull = daiban_head_item.findViewById(R.id.txtTNull);
        mList.addHeaderView(daiban_head_item);
        // The pager index at setup, captured by the back-to-today listener so it can jump back to
        // the starting page.
        int toIndex = mCalendarDateView.getCurrentItem();
        timeToday.setOnClickListener(new View.OnClickListener() {//回到今天
            @Override
            public void onClick(View view) {
                try {

                    // Within today's month only the selection and list change and the calendar is
                    // redrawn; from another month the pager jumps to toIndex without animation.
                    if (mBean.year == data[0] && mBean.moth == data[1]) {
                        mBean = new CalendarBean(data[0], data[1], data[2]);
                        updatePlan(getDayStr(mBean, "-"));
                        mCalendarDateView.viewChange();
                    } else {
                        MyUtil.SystemOut("OffscreenPageLimit:" + mCalendarDateView.getOffscreenPageLimit());
                        mCalendarDateView.setCurrentItem(toIndex, false);

                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });

        // The first list uses a yyyy-MM-dd key from the clock, which must equal getDayStr's key
        // for today; schedules is still empty here, so the empty header shows until the first
        // reply.
        updatePlan(MyUtil.getDateStrByLong2("yyyy-MM-dd", System.currentTimeMillis()));
        MyUtil.iniSwipeRefreshLayout(getActivity(), swipe, true, this);
        getData(mBean.moth - 1 + "");
        //消息
        receiverRefrush = new ChangerTabReceiver();
        // A broadcast with the refrushRicheng action reloads the schedules; the receiver is
        // unregistered in onDestroy.
        IntentFilter filterRefrush = new IntentFilter(MyConstant.refrushRicheng);
        getActivity().registerReceiver(receiverRefrush, filterRefrush);
        receiverRefrush.setOnChangerListener(new ChangerTabReceiver.OnChangerListener() {
            @Override
            public void onPagerChanger(Intent intent) {
                swipe.setRefreshing(true);
                refreshData();
            }
        });
    }

    /**
     * Reloads only when the selection is in today's month, after moving it back to today;
     * otherwise it does nothing.
     */
    public void updateList() {
        try {
            if (mBean != null && mBean.year == data[0] && mBean.moth == data[1]) {
                mBean = new CalendarBean(data[0], data[1], data[2]);
                getData(mBean.moth - 1 + "");

            }

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Joins year, moth and day with mChar, passing moth and day through getDisPlayNumber; a null
     * bean gives an empty string and an empty mChar falls back to a dash. Lookups compare these
     * keys with equals against dateFull and toDay.
     */
    private String getDayStr(CalendarBean bean, String mChar) {
        String s = "";
        if (bean == null) {
            return s;
        }
        if (TextUtils.isEmpty(mChar)) {
            mChar = "-";
        }
        return bean.year + mChar + mCalendarDateView.getDisPlayNumber(bean.moth) + mChar + mCalendarDateView.getDisPlayNumber(bean.day);
    }

    /**
     * Sets the month title from the key, creates the adapter on first use, scrolls to the top,
     * shows the empty header text when the day has no entries, and replaces the adapter data.
     */
    private void updatePlan(String key) {
        mTitle.setText(MyUtil.DateFormatChina("yyyy年MM月", key, false));
        if (adapterList == null) {
            adapterList = new RiChengFragmentAdapter(getActivity());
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
     * Collects the items of every Schedule whose dateFull equals the key, so two Schedule entries
     * for the same day are joined in order; no match gives an empty list.
     */
    private List<ScheduleList> getListForSchedule(String DateFull) {
        List<ScheduleList> scheduleLists = new ArrayList<>();
        for (int i = 0; i < schedules.size(); i++) {
            if (DateFull.equals(schedules.get(i).getDateFull())) {
                scheduleLists.addAll(schedules.get(i).getSdList());
            }
        }
        return scheduleLists;
    }

    /**
     * Replaced as a whole by each reply that carries a value and never null; read by the list and
     * by each calendar cell.
     */
    private List<Schedule> schedules = new ArrayList<>();

    /**
     * Parses dateList as a JSON array of arrays, each inner array a list of Schedule objects, and
     * keeps only schedules with a non-empty dateFull and at least one item. For [[a,b],[c]] where
     * b has no items, the result is [a,c]. A JSON error stops parsing and returns what was kept so
     * far.
     */
    private List<Schedule> FormatSchedule(ScheduleParents scheduleParents) {
        List<Schedule> scheduleLists = new ArrayList<>();
        try {
            JSONArray array = new JSONArray(scheduleParents.getDateList());
            for (int i = 0; i < array.length(); i++) {
                JSONArray jsonArray = array.getJSONArray(i);
                List<Schedule> list = JSON.parseArray(jsonArray.toString(), Schedule.class);
                for (int j = 0; j < list.size(); j++) {
                    Schedule schedule = list.get(j);
                    if (schedule.getSdList() != null && schedule.getSdList().size() > 0&&!TextUtils.isEmpty(schedule.getDateFull())) {
                        scheduleLists.add(schedule);
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return scheduleLists;

    }

    /**
     * Callers pass mBean.moth minus one as text, so moth 3 is sent as "2" under the key nm.
     */
    private void getData(String month) {//日程列表
        // -2 and 1 are the same codes handler's switch handles; the reply is parsed as one
        // ScheduleParents object, not as a list.
        OkHttpCommon_impl http_impl = new OkHttpCommon_impl(getActivity(), getClass(), handler, -2, 1, null);
        http_impl.cacheName = null;
        http_impl.clz = ScheduleParents.class;
        http_impl.myPage = null;
        http_impl.isConvertToList = false;
        http_impl.TAG = getClass().getSimpleName() + "日程列表：";
        ArrayMap<String, String> arrayMap = new ArrayMap<String, String>();
        arrayMap.put("nm", month);
        http_impl.request(arrayMap, "http://app-test.example/phone/schedule/loadDate.action");
    }

    /**
     * Every message stops the refresh spinner first.
     */
    public Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            swipe.setRefreshing(false);
            switch (msg.what) {
                // Shows the error text from the reply, or a default message when it is empty.
                case -2:
                    swipe.setRefreshing(false);
                    String err = msg.getData().getString("err");
                    if (TextUtils.isEmpty(err)) {
                        err = "执行失败...";
                    }
                    MessageBox.paintToast(getActivity(), err);

                    break;
                case 1://request 一次数据
                    Bundle bundle = msg.getData();
                    ScheduleParents scheduleParents = (ScheduleParents) bundle.getSerializable("value");
                    // A missing value keeps the previous schedules but still refreshes the list
                    // for mBean.
                    if (scheduleParents != null) {
                        schedules = FormatSchedule(scheduleParents);
                    }
                    updatePlan(getDayStr(mBean, "-"));
                    // After 500 ms the calendar is redrawn so cell dots reflect the new schedules,
                    // and the spinner is stopped again.
                    postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            mCalendarDateView.viewChange();
                            swipe.setRefreshing(false);
                        }
                    }, 500);

                    break;
                default:
                    break;
            }

            super.handleMessage(msg);

        }
    };

    @Override
    public void onRefresh() {//刷新数据

        refreshData();
    }

    /**
     * Like updateList but always reloads: within today's month the selection first moves back to
     * today, otherwise the selected month is requested as is.
     */
    private void refreshData() {
        try {
            if (mBean.year == data[0]&&mBean.moth== data[1]){
                mBean = new CalendarBean(data[0], data[1], data[2]);

            }
        }catch (Exception e){
            e.printStackTrace();
        }
        getData(mBean.moth - 1 + "");
    }

    @Override
    public void onDestroy() {

        super.onDestroy();
        // Each receiver is unregistered once and then nulled, so a repeated call does not
        // unregister it again.
        if (receiverNews != null) {
            getActivity().unregisterReceiver(receiverNews);
            receiverNews = null;
        }
        if (receiverRefrush != null) {
            getActivity().unregisterReceiver(receiverRefrush);
            receiverRefrush = null;
        }

    }
}
