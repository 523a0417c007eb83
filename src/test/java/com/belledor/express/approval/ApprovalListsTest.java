/*
 * Robolectric tests of the three lists opened from the approval tab's tiles. Each test logs in as
 * a user, opens a tile and checks rows with their state colours. A pull must cause exactly one
 * more backend request, counted in the server log. For the handled and management lists, opening a
 * row must give a read-only detail page that has no confirm button and whose served page has no
 * update() call.
 */
package com.belledor.express.approval;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.belledor.express.MainActivity;
import com.belledor.express.R;

import org.junit.Test;

/** The handled (已办公文), management (公文管理) and archive (公文归档) lists, reached from the approval tab's tiles. */
public class ApprovalListsTest extends ApprovalTestBase {

    /**
     * Clicks the tile in the approval tab's view, then starts the activity whose intent was
     * launched. T is inferred from the caller's variable, so a mismatched type fails only on
     * assignment.
     */
    private <T extends android.app.Activity> T openTile(MainActivity main, int tile) {
        tab(main).getView().findViewById(tile).performClick();
        return start(waitForStarted(main));
    }

    /**
     * The title is the text before the first '|'. For example, "关于购置教学设备的请示|…|被退件" looks up that
     * title's row, whose state text colour must equal R.color.red.
     */
    private void assertRow(RecyclerView list, String row, int colour) {
        String title = row.substring(0, row.indexOf('|'));
        waitFor(row, () -> rows(list).contains(row));
        assertEquals(row, app.getResources().getColor(colour), ((TextView) row(list, title).findViewById(R.id.tv_state)).getCurrentTextColor());
    }

    /** Opens the row; the detail comes read-only at a page without the decision form. */
    private void assertOpensReadOnly(RecyclerView list, String title, String url) throws Exception {
        row(list, title).performClick();
        Intent intent = waitForStarted((android.app.Activity) list.getContext());
        // The list appends "&clientType=android&hash=" and the stored hash to the row's view URL.
        // Defaulting isCanOperating to true makes a missing extra fail the check.
        assertEquals(url + "&clientType=android&hash=" + hash(), intent.getStringExtra("url"));
        assertFalse(intent.getBooleanExtra("isCanOperating", true));
        DocApprovalDetailActivity detail = start(intent);
        assertEquals(View.GONE, detail.tv_sure.getVisibility());
        assertFalse(page(intent.getStringExtra("url"), hash()).contains("update()"));
    }

    @Test
    public void theHandledListShowsColouredStatesReloadsAndOpensReadOnly() throws Exception {
        DocApprovalHasBeenActivity list = openTile(approvalTab("lisi"), R.id.rl_sign);
        assertRow(list.recyler, "关于购置教学设备的请示|发文审批(发文)|2024-12-10 09:00|被退件", R.color.red);
        assertRow(list.recyler, "关于表彰优秀教师的决定|发文审批(发文)|2024-09-01 08:30|已完成", R.color.green);
        // The count is read before the pull, so an increase of exactly one shows a single reload.
        long before = requests("/phone/approval/loadIsProcessedList.action");
        pull(list.swipe);
        assertEquals(before + 1, requests("/phone/approval/loadIsProcessedList.action"));
        // After the reload the list still holds two rows, so the reload replaced the data rather
        // than appending to it.
        assertEquals(2, rows(list.recyler).size());
        assertOpensReadOnly(list.recyler, "关于购置教学设备的请示", "https://server.example/phone/approval/toView.action?id=3&groupId=&isTackBack=1");
    }

    @Test
    public void theManagementListShowsColouredStatesReloadsAndOpensReadOnly() throws Exception {
        DocApprovalManagerActivity list = openTile(approvalTab("zhangsan"), R.id.rl_audit);
        assertRow(list.recyler, "年度工作总结（草稿）|发文审批(发文)|2024-12-19 11:00|待发送", R.color.more_gray_color);
        assertRow(list.recyler, "关于调整作息时间的通知|发文审批(发文)|2024-10-08 09:30|被撤销", R.color.more_gray_color);
        assertRow(list.recyler, "关于购置教学设备的请示|发文审批(发文)|2024-12-10 09:00|被退件", R.color.red);
        long before = requests("/phone/approval/loadList.action");
        pull(list.swipe);
        assertEquals(before + 1, requests("/phone/approval/loadList.action"));
        assertOpensReadOnly(list.recyler, "年度工作总结（草稿）", "https://docs-test.example/phone/approval/toView.action?id=4&groupId=&isTackBack=0");
    }

    @Test
    public void theArchiveListsArchivedDocumentsAndAPullReloads() throws Exception {
        DocApprovalArchiveActivity list = openTile(approvalTab("zhangsan"), R.id.rl_publish);
        assertRow(list.recyler, "关于表彰优秀教师的决定|发文审批(发文)|2024-09-01 08:30|已完成", R.color.green);
        assertRow(list.recyler, "区教育局年度考核通知|收文办理(收文)|2024-07-10 14:00|结束", R.color.red);
        long before = requests("/phone/approval/loadPigeonhole.action");
        pull(list.swipe);
        assertEquals(before + 1, requests("/phone/approval/loadPigeonhole.action"));
        assertEquals(2, rows(list.recyler).size());
    }
}
