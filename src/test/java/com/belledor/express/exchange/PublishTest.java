/*
 * Tests DocPublishActivity opened from the home tab. send() clicks the send button and returns the
 * latest toast, so each missing field can be checked in the order the screen validates them. The
 * results of the file chooser and the recipient picker are fed back with receiveResult. List
 * dialogs are answered through pick, and the date through the calendar dialog. A full send
 * finishes the screen, and after the hand-back the home tab shows the new row.
 */
package com.belledor.express.exchange;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.app.AlertDialog;
import android.view.View;

import com.belledor.express.R;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import widget.KCalendar;

/** Publishing a document. */
public class PublishTest extends ExchangeBase {

    /**
     * Set by openPublish and used by send.
     */
    private DocPublishActivity publish;

    /**
     * Returns the starting intent so the finished screen's result can be handed back to the main
     * screen.
     */
    private Intent openPublish(String user) {
        openHome(user);
        Intent started = click(main, home.rl_publish);
        publish = start(started);
        return started;
    }

    /**
     * When the click shows no toast, the value is the one left by an earlier step, so callers
     * expecting none ignore it.
     */
    private String send() {
        publish.findViewById(R.id.btn_right).performClick();
        return lastToast();
    }

    /** Picks the entry with this text in the list dialog that the click opened. */
    private static void pick(View opener, String item) {
        opener.performClick();
        AlertDialog list = (AlertDialog) ShadowDialog.getLatestDialog();
        // Reads each entry's text from the dialog's list, then clicks the entry at the position of
        // item.
        CharSequence[] shown = new CharSequence[list.getListView().getCount()];
        for (int i = 0; i < shown.length; i++) {
            shown[i] = list.getListView().getItemAtPosition(i).toString();
        }
        int at = Arrays.asList(shown).indexOf(item);
        list.getListView().performItemClick(null, at, at);
    }

    @Test
    public void eachMissingFieldStopsTheSendInOrderThenAGoodSendReloadsTheTab() {
        Intent started = openPublish("zhaoliu");
        // Recipients are checked first, before the title.
        assertEquals("请选择要接收的用户", send());

        Intent chooser = click(publish, publish.tv_upload);
        shadowOf(publish).receiveResult(chooser, Activity.RESULT_OK,
                new Intent().setData(Uri.parse("file:///sdcard/Download/plan.txt")));
        assertEquals("/sdcard/Download/plan.txt", lastToast());

        Intent picker = click(publish, publish.ll_receive);
        // The picker answers with result code 14. The duplicate "wangwu" counts once, giving 1
        // object.
        shadowOf(publish).receiveResult(picker, 14, new Intent()
                .putExtra("userIds", new ArrayList<>(Arrays.asList("wangwu", "wangwu")))
                .putExtra("townList", new ArrayList<String>()).putExtra("schoolList", new ArrayList<String>()));
        assertEquals("共选择了1个对象", publish.tv_receive.getText().toString());
        settle(500); // isChange: one recipient needs no audit
        assertFalse(publish.ll_auditor.isShown());

        assertEquals("请输入文件标题", send());
        publish.et_title.setText("寒假值班安排");
        assertEquals("请选择文件类型", send());
        pick(publish.ll_fileType, "紧急文件");
        assertEquals("请输入文件内容", send());
        publish.et_desc.setText("寒假期间各单位安排值班人员。");

        publish.ll_sendTime.performClick();
        KCalendar calendar = ShadowDialog.getLatestDialog().findViewById(R.id.popupwindow_calendar);
        // Builds the expected prefix from the calendar's shown year and month, zero-padded, e.g.
        // 2024 and 3 give "2024-03-".
        String month = String.format("%04d-%02d-", calendar.getCalendarYear(), calendar.getCalendarMonth());
        find(calendar.getChildAt(3), "15").performClick(); // the third week holds the 15th
        assertEquals(month + "15", publish.tv_sendTime.getText().toString());

        assertFalse(publish.ll_msgTitle.isShown());
        // Turning on the receive switch reveals the choice of SMS title.
        publish.switchButtonReceive.performClick();
        assertTrue(publish.ll_msgTitle.isShown());
        pick(publish.ll_msgTitle, "标题为短信内容");

        send();
        waitFor("the send", publish::isFinishing);
        handBack(main, started, publish);
        View row = waitForRow(home.recyler, "寒假值班安排");
        // A document that skipped the audit shows "不需要审核", and the chosen type adds the "[紧急]"
        // tag.
        assertEquals("不需要审核", ExchangeHomeTest.text(row, R.id.tv_state));
        assertTrue(find(row, "[紧急]") != null);
    }

    @Test
    public void whenTheRecipientsNeedAnAuditAnAuditorMustBeTicked() {
        openPublish("wangwu");
        // Sending to all users hides the manual recipient row and loads the list of auditors.
        publish.switchButtonAllUser.performClick();
        assertFalse(publish.ll_receive.isShown());
        waitFor("the auditor list", () -> publish.ll_auditor.isShown());
        View lisi = row(publish.listView_auditor, "李四");
        assertTrue(row(publish.listView_auditor, "张三") != null);
        // For these recipients the auditor check comes before the title, and ticking 李四 below
        // moves the refusal on to the title.
        assertEquals("该文件需要审核，请选择审核人", send());
        lisi.performClick();
        assertEquals("请输入文件标题", send());
    }
}
