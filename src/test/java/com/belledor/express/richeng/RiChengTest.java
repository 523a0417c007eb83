/*
 * Robolectric tests of the schedule tab, its create and edit screen and the colleague picker, run
 * against the test server's data for the current month. openTab logs in, switches MainActivity to
 * the third tab and waits through loaded, which must be called again after every step that reloads
 * the month. cell finds a day by its index on the visible month page, dot reads that cell's point
 * view, and shown reads the adapter's backing list. saveElsewhere posts a schedule over plain
 * HTTP, as another device would, so the edit, broadcast and pull tests can check that the tab
 * picks it up.
 */
package com.belledor.express.richeng;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.NumberPicker;

import com.belledor.express.MainActivity;
import com.alibaba.fastjson.JSON;
import com.belledor.express.R;
import com.codbking.calendar.CalendarDateView;

import common.MyConstant;

import java.time.Duration;
import java.time.LocalDate;
import java.util.List;
import java.util.stream.Collectors;

import model.Memo;
import model.ScheduleList;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import support.AppTestBase;

public class RiChengTest extends AppTestBase {

    /**
     * Read once when the class loads; the tests branch on its day of month so the checks on the
     * 10th, 15th and 20th hold whatever day the run falls on.
     */
    static final LocalDate TODAY = LocalDate.now();

    /** The schedule tab of a logged-in user, its month loaded. */
    RiChengFragment openTab(String user) {
        login(user, "123456");
        MainActivity main = start(new Intent(app, MainActivity.class));
        ((ViewGroup) main.findViewById(R.id.navigation)).getChildAt(2).performClick();
        // Runs the pending tab switch so the fragment exists before the search below.
        shadowOf(Looper.getMainLooper()).idle();
        RiChengFragment tab = null;
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof RiChengFragment) {
                tab = (RiChengFragment) f;
            }
        }
        loaded(tab.swipe);
        return tab;
    }

    /** Waits for the month's answer and the cells' redraw after it. */
    static void loaded(android.support.v4.widget.SwipeRefreshLayout swipe) {
        // A spinner that has stopped is taken to mean the month's answer has arrived; the extra
        // 600 ms of main-looper time lets delayed redraws of the cells run.
        waitFor("the month's schedules", () -> !swipe.isRefreshing());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
    }

    /** The cell of a day on the month page shown. */
    static View cell(CalendarDateView pager, LocalDate day) {
        ViewGroup page = null;
        // The calendar is a pager, and its visible page is the child whose left edge equals the
        // current scroll offset.
        for (int i = 0; i < pager.getChildCount(); i++) {
            if (pager.getChildAt(i).getLeft() == pager.getScrollX()) {
                page = (ViewGroup) pager.getChildAt(i);
            }
        }
        // DayOfWeek runs from Monday=1 to Sunday=7, so % 7 maps Sunday to 0 and gives the number
        // of leading cells in a Sunday-first grid; adding the day minus one gives the cell. A
        // month that starts on a Wednesday puts its 10th at 3 + 10 - 1 = 12.
        return page.getChildAt(day.withDayOfMonth(1).getDayOfWeek().getValue() % 7 + day.getDayOfMonth() - 1);
    }

    static boolean dot(View cell) {
        return cell.findViewById(R.id.tv_point).getVisibility() == View.VISIBLE;
    }

    static List<String> shown(RiChengFragmentAdapter list) {
        // The contents of the schedules the adapter currently holds, in list order.
        return list.list.stream().map(ScheduleList::getContent).collect(Collectors.toList());
    }

    static String month(LocalDate day) {
        // Matches the title: the year, then the month padded to two digits, so month 3 shows as
        // 03.
        return String.format("%d年%02d月", day.getYear(), day.getMonthValue());
    }

    @Test
    public void theTabShowsTheMonthWithDotsAndTheChosenDaysSchedules() {
        RiChengFragment tab = openTab("zhangsan");
        CalendarDateView pager = tab.mCalendarDateView;
        assertEquals(month(TODAY), tab.mTitle.getText().toString());
        assertTrue(dot(cell(pager, TODAY)));
        assertTrue(dot(cell(pager, TODAY.withDayOfMonth(10))) && dot(cell(pager, TODAY.withDayOfMonth(20))));
        // Today, the 10th and the 20th carry schedules, and today's list holds these two.
        assertTrue(shown(tab.adapterList).containsAll(List.of("局务会议", "审阅开学工作方案")));

        // The 3rd, or the 4th when today is the 3rd, so the free day is never today, which always
        // has a dot.
        LocalDate free = TODAY.withDayOfMonth(TODAY.getDayOfMonth() == 3 ? 4 : 3);
        assertFalse(dot(cell(pager, free)));
        cell(pager, free).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertEquals(View.VISIBLE, tab.txtTNull.getVisibility());
        assertTrue(shown(tab.adapterList).isEmpty());
        // Choosing a day folds the calendar to a single week row, so the list moves up above the
        // full month's height.
        assertTrue("folded to the week", tab.mList.getTop() < pager.getHeight());

        boolean on20 = TODAY.getDayOfMonth() == 20;
        // Uses whichever of the 10th and the 20th is not today, so the list holds only that day's
        // one schedule.
        cell(pager, TODAY.withDayOfMonth(on20 ? 10 : 20)).performClick();
        assertEquals(List.of(on20 ? "学校安全检查" : "教师培训讲座"), shown(tab.adapterList));

        pager.setCurrentItem(pager.getCurrentItem() + 1, false); // a swipe to the next month
        loaded(tab.swipe);
        assertEquals(month(TODAY.plusMonths(1)), tab.mTitle.getText().toString());
        // The today button returns to the current month and reloads it.
        tab.timeToday.performClick();
        loaded(tab.swipe);
        assertEquals(month(TODAY), tab.mTitle.getText().toString());
        assertTrue(shown(tab.adapterList).contains("局务会议"));
    }

    /** Opens a time picker of the new schedule screen, moves it to the day if one is given, and confirms. */
    static void pick(RiChengCreateActivity create, int row, LocalDate day) {
        create.findViewById(row).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // DatePicker months are zero-based, hence the minus one; with no day, the dialog's own
        // default is confirmed.
        if (day != null) {
            ((DatePicker) dialog.findViewById(R.id.datepicker)).updateDate(day.getYear(), day.getMonthValue() - 1, day.getDayOfMonth());
        }
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Lets the screen's updates from the confirm button run before the next step.
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void save(RiChengCreateActivity create) {
        create.findViewById(R.id.btn_right).performClick();
    }

    @Test
    public void aNewScheduleIsSavedAndShownOnItsDay() {
        RiChengFragment tab = openTab("sunqi");
        tab.btn_right.performClick();
        Intent intent = waitForStarted(tab.getActivity());
        // The create screen receives today's ISO date as its default day.
        assertEquals(TODAY.toString(), intent.getStringExtra("day"));
        RiChengCreateActivity create = start(intent);
        // The 5th of next month, so the check below must page the calendar ahead.
        LocalDate day = TODAY.plusMonths(1).withDayOfMonth(5);
        ((EditText) create.findViewById(R.id.et_desc)).setText("校长办公会");
        pick(create, R.id.ll_startTime, day);
        // The end picker is confirmed on its default, which must fall after the start for the save
        // to go through.
        pick(create, R.id.ll_sendTime, null);
        create.findViewById(R.id.btn_before).performClick();
        ((android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 4, 4);
        assertEquals("提前15分钟", text(create, R.id.tv_before));
        create.findViewById(R.id.btn_open).performClick();
        save(create);
        waitFor("the save", create::isFinishing);
        // The save finishes the screen, and the tab reloads its month.
        loaded(tab.swipe);

        CalendarDateView pager = tab.mCalendarDateView;
        pager.setCurrentItem(pager.getCurrentItem() + 1, false); // a swipe to the next month
        loaded(tab.swipe);
        assertTrue(dot(cell(pager, day)));
        cell(pager, day).performClick();
        assertEquals(List.of("校长办公会"), shown(tab.adapterList));
    }

    @Test
    public void anEmptyContentOrAnEndNotAfterTheStartIsRefused() {
        RiChengCreateActivity create = start(new Intent(app, RiChengCreateActivity.class).putExtra("day", TODAY.toString()));
        save(create);
        assertEquals("请填写日程内容~", lastToast());
        EditText content = create.findViewById(R.id.et_desc);
        // 300 characters are typed and 230 kept, so the field caps the content length.
        content.setText(new String(new char[300]).replace('\0', '长'));
        assertEquals(230, content.length());
        LocalDate day = TODAY.plusMonths(1).withDayOfMonth(5);
        pick(create, R.id.ll_startTime, day);
        pick(create, R.id.ll_sendTime, null);
        // Moving the start to the next day, past the end already chosen, must refuse the save with
        // the end-before-start toast and keep the screen open.
        pick(create, R.id.ll_startTime, day.plusDays(1));
        save(create);
        assertEquals("结束时间必须大于开始时间", lastToast());
        settle(300);
        assertFalse(create.isFinishing());

        // A start at 15:xx: the end picker, on the start's day, offers the hours from 16 on.
        create.findViewById(R.id.ll_startTime).performClick();
        AlertDialog start = ShadowAlertDialog.getLatestAlertDialog();
        ((NumberPicker) start.findViewById(R.id.hour)).setValue(15);
        ((DatePicker) start.findViewById(R.id.datepicker)).updateDate(day.getYear(), day.getMonthValue() - 1, day.getDayOfMonth());
        start.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        create.findViewById(R.id.ll_sendTime).performClick();
        AlertDialog end = ShadowAlertDialog.getLatestAlertDialog();
        ((DatePicker) end.findViewById(R.id.datepicker)).updateDate(day.getYear(), day.getMonthValue() - 1, day.getDayOfMonth());
        assertEquals(16, ((NumberPicker) end.findViewById(R.id.hour)).getMinValue());
    }

    /** Saves a schedule of today for the user logged in, as another device would; its id. */
    String saveElsewhere(String content) throws Exception {
        // The hash stored at login makes the direct request count as the same user.
        String hash = app.getSharedPreferences("data", Context.MODE_PRIVATE).getString("hash", "");
        try (Response r = new OkHttpClient().newCall(new Request.Builder().url("http://app-test.example/phone/schedule/saveSchedule.action")
                .post(new FormBody.Builder().add("hash", hash).add("content", content).add("beginDate", TODAY + " 07:00:00")
                        .add("endDate", TODAY + " 07:30:00").build()).build()).execute()) {
            // The new schedule's id is read from the data object of the JSON reply;
            // try-with-resources closes the response.
            return JSON.parseObject(r.body().string()).getJSONObject("data").getString("id");
        }
    }

    @Test
    public void anEditedScheduleIsSavedInPlaceOfTheOldOne() throws Exception {
        RiChengFragment tab = openTab("zhaoliu");
        Memo memo = new Memo();
        memo.setId(saveElsewhere("教研组会议"));
        memo.setContent("教研组会议");
        memo.setStartTime(TODAY + " 07:00:00");
        memo.setEndTime(TODAY + " 07:30:00");
        memo.setTip(-1);
        // Passing a memo and a requestCode opens the screen for editing, as its title shows.
        RiChengCreateActivity edit = start(new Intent(app, RiChengCreateActivity.class).putExtra("memo", memo).putExtra("requestCode", 15));
        assertEquals("修改日程安排", text(edit, R.id.tv_msg));
        ((EditText) edit.findViewById(R.id.et_desc)).setText("教研组会议（改到二楼）");
        save(edit);
        waitFor("the save", edit::isFinishing);
        loaded(tab.swipe);
        // Only the new text is listed for today, so the save replaced the schedule instead of
        // adding one.
        assertEquals(List.of("教研组会议（改到二楼）"), shown(tab.adapterList));
    }

    @Test
    public void theBroadcastAndAPullReloadTheMonth() throws Exception {
        RiChengFragment tab = openTab("sunqi");
        saveElsewhere("晨会");
        // A schedule saved outside the tab is not shown until something reloads the month.
        assertFalse(shown(tab.adapterList).contains("晨会"));
        // The refresh broadcast on its own must reload the month and put the dot on today.
        app.sendBroadcast(new Intent(MyConstant.refrushRicheng));
        loaded(tab.swipe);
        assertTrue(shown(tab.adapterList).contains("晨会"));
        assertTrue(dot(cell(tab.mCalendarDateView, TODAY)));

        saveElsewhere("午会");
        tab.swipe.setRefreshing(true); // as a pull does
        tab.onRefresh();
        loaded(tab.swipe);
        assertTrue(shown(tab.adapterList).contains("午会"));
    }

    @Test
    public void aColleagueIsFoundByNameAndTheirPublicSchedulesShown() {
        RiChengFragment tab = openTab("sunqi");
        tab.btn_left.performClick();
        DepartmentListActivity picker = start(waitForStarted(tab.getActivity()));
        // Three department groups are expected, the first one expanded, with the empty view
        // hidden.
        waitFor("the departments", () -> picker.adapter.getGroupCount() == 3);
        assertEquals(View.GONE, picker.linear_emty.getVisibility());
        assertTrue(picker.ep_listView.isGroupExpanded(0));
        // the next visit shows the list kept from this one before its request answers
        DepartmentListActivity cached = Robolectric.buildActivity(DepartmentListActivity.class).create().get();
        assertEquals(View.GONE, cached.linear_emty.getVisibility());
        assertTrue(cached.ep_listView.isGroupExpanded(0));
        picker.et_seach.setText("无此人");
        // The list filters on every text change: no match shows the empty view, clearing the text
        // hides it, and a one-character search narrows the list to one group with one person.
        assertEquals(View.VISIBLE, picker.linear_emty.getVisibility());
        picker.et_seach.setText("");
        assertEquals(View.GONE, picker.linear_emty.getVisibility());
        picker.et_seach.setText("李");
        assertEquals(1, picker.seachAdapter.getGroupCount());
        assertEquals(1, picker.seachAdapter.getChildrenCount(0));
        // Flat position 1 is the first child under the expanded group at position 0, which is the
        // one person found.
        picker.ep_listView.performItemClick(null, 1, 0);

        RiChengByUserActivity colleague = start(waitForStarted(picker));
        assertEquals("李四的日程", text(colleague, R.id.tv_msg));
        loaded(colleague.swipe);
        assertTrue(dot(cell(colleague.mCalendarDateView, TODAY)));
        // The 15th holds only a schedule that colleagues cannot see, so its dot shows only when
        // the 15th is today, whose public schedules give it one anyway.
        assertEquals("private ones hidden", TODAY.getDayOfMonth() == 15, dot(cell(colleague.mCalendarDateView, TODAY.withDayOfMonth(15))));
        assertEquals(List.of("接待督导组"), shown(colleague.adapterList));
    }
}
