/*
 * Robolectric tests of the approval tab's document list, run against a test backend through the
 * helpers of ApprovalTestBase. Each test logs in as a user whose documents set up one case. In the
 * first, a waiting document opens its detail web page, a decision is posted, the page finishes,
 * and the list then holds only the returned document. In the second, a group-distribution row
 * opens an HTML page with the lead form. In the third, an empty list shows the empty panel and a
 * pull sends exactly one new load request.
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

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.junit.Test;

public class DocApprovalFragmentTest extends ApprovalTestBase {

    /**
     * Path of the list request; requests(LOAD) counts how often it was called, so a pull can be
     * checked to send exactly one.
     */
    private static final String LOAD = "/phone/approval/loadProcessedList.action";

    @Test
    public void theTabListsTheWaitingDocumentsOpensOneAndReloadsWhenItIsDone() throws Exception {
        MainActivity main = approvalTab("zhangsan");
        DocApprovalFragment tab = tab(main);
        // Rows compare as "title|type|time|state" strings, and waitFor polls because the list is
        // filled only after the backend replies.
        waitFor("zhangsan's documents", () -> rows(tab.recyler).contains("关于秋季开学经费的请示|发文审批(发文)|2024-12-18 10:20|待处理"));
        assertTrue(rows(tab.recyler).contains("关于购置教学设备的请示|发文审批(发文)|2024-12-10 09:00|被退回"));
        assertEquals(View.GONE, tab.getView().findViewById(R.id.llShowNone).getVisibility());

        row(tab.recyler, "关于秋季开学经费的请示").performClick();
        Intent detail = waitForStarted(main);
        assertEquals(DocApprovalDetailActivity.class.getName(), detail.getComponent().getClassName());
        // Matched as a whole string, so the id, the empty groupId, isTackBack=0, the client type
        // and the session hash must all appear in this exact order.
        assertEquals("https://server.example/phone/approval/toApproval.action?id=1&groupId=&isTackBack=0&clientType=android&hash=" + hash(),
                detail.getStringExtra("url"));
        // the page's update() posts the decision, then calls nansha.finish()
        try (Response r = new OkHttpClient().newCall(new Request.Builder().url("https://server.example/phone/approval/toApproval.action")
                .post(new FormBody.Builder().add("id", "1").add("hash", hash()).add("status", "1").add("opinion", "同意").build()).build()).execute()) {
            // The decision is stored before the page finishes, so the reload that follows no
            // longer returns document 1.
            assertTrue(r.body().string().contains("\"code\":0"));
        }
        DocApprovalDetailActivity page = start(detail);
        // Calls the interface registered under the name nansha directly, as the page's script
        // would.
        js(() -> ((DocApprovalDetailActivity.LiuBangJavascriptInterface) shadowOf(page.webView).getJavascriptInterface("nansha")).finish());
        assertTrue(page.isFinishing());
        // Robolectric does not deliver the finished page's result to the starter by itself, so it
        // is handed back here and the tab reloads on it.
        shadowOf(main).receiveResult(detail, shadowOf(page).getResultCode(), null);
        waitFor("the done document to leave the tab", () -> rows(tab.recyler).size() == 1);
        assertTrue(rows(tab.recyler).get(0).startsWith("关于购置教学设备的请示|"));
    }

    @Test
    public void aLeadsRowOpensTheGroupDistributionPage() throws Exception {
        MainActivity main = approvalTab("lisi");
        DocApprovalFragment tab = tab(main);
        waitFor("lisi's documents", () -> rows(tab.recyler).contains("转发区安全生产工作文件|收文办理(收文)|2024-12-17 15:00|组内分发"));
        row(tab.recyler, "转发区安全生产工作文件").performClick();
        Intent lead = waitForStarted(main);
        assertEquals(HtmlAdsUrlActivity.class.getName(), lead.getComponent().getClassName());
        assertEquals("组内分发", lead.getStringExtra("title"));
        // Lead rows carry the group id, the user as leadId and leadStatus=0 in place of
        // isTackBack.
        String url = "https://server.example/phone/approval/toLeadApproval.action?id=2&groupId=g1&leadId=lisi&leadStatus=0&clientType=android&hash=" + hash();
        assertEquals(url, lead.getStringExtra("url"));
        String form = page(url, hash());
        assertTrue(form, form.contains("分发给") && form.contains("function update()") && form.contains("nansha.finish()"));
    }

    @Test
    public void aPullReloadsAndAnEmptyListShowsTheEmptyPanel() throws Exception {
        MainActivity main = approvalTab("sunqi");
        DocApprovalFragment tab = tab(main);
        View none = tab.getView().findViewById(R.id.llShowNone);
        waitFor("the empty panel", () -> none.getVisibility() == View.VISIBLE);
        // Taken before the pull so that exactly one new load request can be asserted.
        long before = requests(LOAD);
        pull(tab.swipe);
        assertEquals(before + 1, requests(LOAD));
        // The reload returned nothing again, so the panel stays visible.
        assertEquals(View.VISIBLE, none.getVisibility());
    }
}
