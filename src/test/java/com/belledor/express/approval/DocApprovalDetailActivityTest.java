/*
 * Robolectric tests of the approval detail page that lisi opens from the approval tab. The page
 * loads its content, text and annex tabs with the stored hash both in the query and in a "hash"
 * header, and only the content tab shows the confirm button, which runs the page's update(). A
 * link to another host goes to the browser while the page stays. The "nansha" bridge, called on a
 * JavaBridge thread, can toast, send the user to login while storing the page URL, run the
 * fingerprint check and finish with result 13. The fingerprint check refuses when there is no
 * hardware or no enrolled finger, and a failed finger sends nothing.
 */
package com.belledor.express.approval;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.provider.Settings;
import android.view.View;

import com.belledor.express.MainActivity;
import com.belledor.express.login.LoginActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowFingerprintManager;
import org.robolectric.shadows.ShadowWebView;

public class DocApprovalDetailActivityTest extends ApprovalTestBase {

    /**
     * This query follows every tab URL of this document, and the current hash completes it.
     */
    private static final String QUERY = "?id=8&groupId=&isTackBack=0&clientType=android&hash=";

    /** lisi opens "关于举办校园艺术节的请示" from the approval tab. */
    private DocApprovalDetailActivity open() {
        MainActivity main = approvalTab("lisi");
        DocApprovalFragment tab = tab(main);
        waitFor("lisi's documents", () -> rows(tab.recyler).toString().contains("关于举办校园艺术节的请示|"));
        row(tab.recyler, "关于举办校园艺术节的请示").performClick();
        return start(waitForStarted(main));
    }

    /**
     * Reads the object the page registered under the script name "nansha" and casts it to the
     * page's interface class.
     */
    private static DocApprovalDetailActivity.LiuBangJavascriptInterface nansha(DocApprovalDetailActivity page) {
        return (DocApprovalDetailActivity.LiuBangJavascriptInterface) shadowOf(page.webView).getJavascriptInterface("nansha");
    }

    @Test
    public void theDetailLoadsItsThreeTabsWithTheHashAndTheConfirmRunsThePagesUpdate() throws Exception {
        DocApprovalDetailActivity page = open();
        ShadowWebView web = shadowOf(page.webView);
        String hash = hash();
        assertEquals("https://server.example/phone/approval/toApproval.action" + QUERY + hash, web.getLastLoadedUrl());
        assertEquals(hash, web.getLastAdditionalHttpHeaders().get("hash"));
        // Fetches the served page itself with the hash header, to check that it defines update().
        assertTrue(page(web.getLastLoadedUrl(), hash).contains("function update()"));

        page.rb_text.performClick();
        assertEquals("https://docs.example/phone/approval/toViewTextByApp.action" + QUERY + hash, web.getLastLoadedUrl());
        assertEquals(hash, web.getLastAdditionalHttpHeaders().get("hash"));
        // The text tab hides the confirm button. Only the content tab shows it again.
        assertEquals(View.GONE, page.tv_sure.getVisibility());
        assertTrue(page(web.getLastLoadedUrl(), hash).contains("拟于明年3月举办校园艺术节"));

        page.rb_annex.performClick();
        assertEquals("https://docs.example/phone/approval/toViewAttByApp.action" + QUERY + hash, web.getLastLoadedUrl());
        assertTrue(page(web.getLastLoadedUrl(), hash).contains("无附件"));

        page.rb_content.performClick();
        assertEquals("https://docs.example/phone/approval/toApproval.action" + QUERY + hash, web.getLastLoadedUrl());
        assertEquals(View.VISIBLE, page.tv_sure.getVisibility());
        // Confirm loads javascript:update(), which calls the page's own function.
        page.tv_sure.performClick();
        assertEquals("javascript:update()", web.getLastLoadedUrl());
    }

    @Test
    public void aLinkToAnotherHostOpensInTheBrowserNotInThePageWithTheBridge() throws Exception {
        DocApprovalDetailActivity page = open();
        ShadowWebView web = shadowOf(page.webView);
        String form = web.getLastLoadedUrl();
        String other = "https://www.example.org/news.html";
        // A return of true means the WebView does not load the link. It opens in an ACTION_VIEW
        // intent instead, and the form URL stays the last one loaded.
        assertTrue(web.getWebViewClient().shouldOverrideUrlLoading(page.webView, other));
        Intent browser = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals(other, browser.getDataString());
        assertEquals(form, web.getLastLoadedUrl());
    }

    @Test
    public void thePagesCallsOnTheBridgeWork() throws Exception {
        DocApprovalDetailActivity page = open();
        js(() -> nansha(page).toast("该公文当前不需要您处理"));
        assertEquals("该公文当前不需要您处理", lastToast());

        String here = shadowOf(page.webView).getLastLoadedUrl();
        // The login call starts LoginActivity and stores the given URL under startTourl in the
        // "data" preferences.
        js(() -> nansha(page).login(here));
        assertEquals(LoginActivity.class.getName(), waitForStarted(page).getComponent().getClassName());
        assertEquals(here, app.getSharedPreferences("data", Context.MODE_PRIVATE).getString("startTourl", ""));

        // With hardware present and one finger enrolled, a successful scan makes the page load
        // javascript:postUpdateCallBack().
        ShadowFingerprintManager finger = fingerprints(true, 1);
        js(() -> nansha(page).checkFingerAndroid());
        finger.authenticationSucceeds();
        settle(100);
        assertEquals("javascript:postUpdateCallBack()", shadowOf(page.webView).getLastLoadedUrl());

        js(() -> nansha(page).finish());
        assertTrue(page.isFinishing());
        // A finish from the script finishes the page with result code 13.
        assertEquals(13, shadowOf(page).getResultCode());
    }

    @Test
    public void theFingerprintCheckRefusesWithoutHardwareOrFingerAndAFailedFingerSendsNothing() throws Exception {
        DocApprovalDetailActivity page = open();
        String form = shadowOf(page.webView).getLastLoadedUrl();
        // Without hardware, the check only toasts the refusal.
        ShadowFingerprintManager finger = fingerprints(false, 0);
        js(() -> nansha(page).checkFingerAndroid());
        assertEquals("该设备不支持指纹审核，审核失败...", lastToast());

        fingerprints(true, 0);
        js(() -> nansha(page).checkFingerAndroid());
        assertEquals("该设备还没有设置指纹登录，请设置...", lastToast());
        // With hardware but no finger enrolled, the check toasts and also opens the security
        // settings.
        assertEquals(Settings.ACTION_SECURITY_SETTINGS, waitForStarted(page).getAction());

        finger = fingerprints(true, 1);
        js(() -> nansha(page).checkFingerAndroid());
        finger.authenticationFails();
        settle(100);
        assertEquals("指纹验证失败，请重试", lastToast());
        // A failed finger only toasts a retry: the page loads nothing new and stays open.
        assertEquals(form, shadowOf(page.webView).getLastLoadedUrl());
        assertFalse(page.isFinishing());
    }
}
