/*
 * Robolectric test of the approval search screen, reached from the search bar on the approval tab.
 * Typing a title lists the matches. A received document opens the lead approval page in
 * HtmlAdsUrlActivity, and a document to approve opens the approval URL. Clearing empties both the
 * text and the rows, and a title with no match shows the empty panel. Leaving sends a result back
 * that makes the tab reload its list once.
 */
package com.belledor.express.approval;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import com.belledor.express.MainActivity;
import com.belledor.express.R;

import common.HtmlAdsUrlActivity;

import org.junit.Test;

public class ApprovalSearchActivityTest extends ApprovalTestBase {

    @Test
    public void typingATitleListsMatchesClearingEmptiesRowsOpenAndLeavingReloadsTheTab() throws Exception {
        MainActivity main = approvalTab("lisi");
        tab(main).getView().findViewById(R.id.linear_search).performClick();
        Intent searchIntent = waitForStarted(main);
        ApprovalSearchActivity search = start(searchIntent);

        search.search.setText("安全");
        // Waits until the list is exactly this one row, not merely containing it.
        waitFor("the match", () -> rows(search.recyler).equals(java.util.List.of("转发区安全生产工作文件|收文办理(收文)|2024-12-17 15:00|组内分发")));
        row(search.recyler, "转发区安全生产工作文件").performClick();
        Intent lead = waitForStarted(search);
        assertEquals(HtmlAdsUrlActivity.class.getName(), lead.getComponent().getClassName());
        // The lead URL carries the group and the logged-in account as leadId, and the client type
        // and hash are appended.
        assertEquals("https://oa-test.example/phone/approval/toLeadApproval.action?id=2&groupId=g1&leadId=lisi&leadStatus=0&clientType=android&hash=" + hash(),
                lead.getStringExtra("url"));

        search.ll_clear.performClick();
        assertEquals("", search.search.getText().toString());
        assertTrue(rows(search.recyler).isEmpty());

        search.search.setText("没有这个标题");
        // A title with no match shows the llShowNone panel.
        waitFor("the empty panel", () -> search.findViewById(R.id.llShowNone).getVisibility() == View.VISIBLE);
        search.search.setText("艺术节");
        waitFor("the match", () -> rows(search.recyler).size() == 1);
        row(search.recyler, "关于举办校园艺术节的请示").performClick();
        assertEquals("https://oa-test.example/phone/approval/toApproval.action?id=8&groupId=&isTackBack=0&clientType=android&hash=" + hash(),
                waitForStarted(search).getStringExtra("url"));

        long before = requests("/phone/approval/loadProcessedList.action");
        search.btn_left.performClick();
        assertTrue(search.isFinishing());
        // Robolectric does not deliver activity results by itself, so the search's result code is
        // handed to the main activity by hand. The tab must then make one more loadProcessedList
        // request.
        shadowOf(main).receiveResult(searchIntent, shadowOf(search).getResultCode(), null);
        waitFor("the tab to reload", () -> requests("/phone/approval/loadProcessedList.action") == before + 1);
    }
}
