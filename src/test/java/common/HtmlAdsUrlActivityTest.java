/*
 * Robolectric tests of the in-app web screen, driven through its shadow WebView: a document page
 * opened from the approval tab and the attendance page opened from the Me tab. They check the
 * title, the loaded URL and its headers, the progress bar, link handling, the back, forward and
 * reload buttons, and the toast, fingerprint and finish calls of the JavaScript bridge.
 */
package common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.belledor.express.MainActivity;
import com.belledor.express.R;
import com.belledor.express.approval.ApprovalTestBase;

import org.junit.Test;
import org.robolectric.shadows.ShadowFingerprintManager;
import org.robolectric.shadows.ShadowWebView;

public class HtmlAdsUrlActivityTest extends ApprovalTestBase {

    @Test
    public void theGroupDistributionPageLoadsWithItsHeadersNavigatesAndItsBridgeWorks() throws Exception {
        MainActivity main = approvalTab("lisi");
        RecyclerView list = tab(main).getView().findViewById(R.id.recyler);
        // The approval list loads asynchronously, so the row is tapped only once its title
        // appears.
        waitFor("lisi's documents", () -> rows(list).toString().contains("转发区安全生产工作文件|"));
        row(list, "转发区安全生产工作文件").performClick();
        Intent intent = waitForStarted(main);
        HtmlAdsUrlActivity page = start(intent);
        ShadowWebView web = shadowOf(page.webView_html2);
        assertEquals("组内分发", text(page, R.id.tv_msg));
        assertEquals(intent.getStringExtra("url"), web.getLastLoadedUrl());
        // The first load sends the login hash as a request header alongside the versionCode
        // header.
        assertEquals(hash(), web.getLastAdditionalHttpHeaders().get("hash"));
        assertEquals("121", web.getLastAdditionalHttpHeaders().get("app_lbw_android")); // the app's versionCode

        // Progress is fed by calling the chrome client directly: at 40 the bar shows the
        // percentage, and at 100 it hides and the page title returns.
        web.getWebChromeClient().onProgressChanged(page.webView_html2, 40);
        settle(50);
        assertEquals(View.VISIBLE, page.findViewById(R.id.ll__progress).getVisibility());
        assertEquals("请您稍等40%", text(page, R.id.Tv_fileName));
        web.getWebChromeClient().onProgressChanged(page.webView_html2, 100);
        settle(50);
        assertEquals(View.GONE, page.findViewById(R.id.ll__progress).getVisibility());
        assertEquals("组内分发", text(page, R.id.tv_msg));

        String link = "http://server.example/phone/approval/toView.action?id=2";
        // A link to the app's own server is loaded in the same WebView with the hash header again,
        // and the override returns true.
        assertTrue(web.getWebViewClient().shouldOverrideUrlLoading(page.webView_html2, link));
        assertEquals(link, web.getLastLoadedUrl());
        assertEquals(hash(), web.getLastAdditionalHttpHeaders().get("hash"));
        String other = "http://www.example.com/news.html"; // another site: the system browser, no hash, no bridge
        assertTrue(web.getWebViewClient().shouldOverrideUrlLoading(page.webView_html2, other));
        // The last loaded URL is unchanged, because the other site went out as an ACTION_VIEW
        // intent.
        assertEquals(link, web.getLastLoadedUrl());
        Intent browser = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals(other, browser.getDataString());
        web.pushEntryToHistory(intent.getStringExtra("url")); // the engine's history of the two pages
        web.pushEntryToHistory(link);
        page.findViewById(R.id.ll_return).performClick();
        // With history on both sides, return goes back once and go goes forward once, and the
        // screen stays open.
        assertEquals(1, web.getGoBackInvocations());
        page.findViewById(R.id.ll_go).performClick();
        assertEquals(1, web.getGoForwardInvocations());
        page.findViewById(R.id.ll_reload).performClick();
        assertEquals(1, web.getReloadInvocations());
        assertFalse(page.isFinishing());

        // The bridge object registered under the name nansha is cast to its class, so its methods
        // can be called as the page's script would call them.
        HtmlAdsUrlActivity.LiuBangJavascriptInterface nansha = (HtmlAdsUrlActivity.LiuBangJavascriptInterface) web.getJavascriptInterface("nansha");
        js(() -> nansha.toast("请选择分发对象"));
        assertEquals("请选择分发对象", lastToast());
        ShadowFingerprintManager finger = fingerprints(true, 1);
        js(nansha::checkFingerAndroid);
        // A successful fingerprint makes the screen run the page's callback through a javascript:
        // URL.
        finger.authenticationSucceeds();
        settle(100);
        assertEquals("javascript:postUpdateCallBack()", web.getLastLoadedUrl());
        js(nansha::finish);
        assertTrue(page.isFinishing());
        // The bridge's finish closes the screen with result code 13.
        assertEquals(13, shadowOf(page).getResultCode());
    }

    @Test
    public void theAttendancePageOpensInLandscapeAndBackWithoutHistoryCloses() throws Exception {
        login("zhangsan", "123456");
        MainActivity main = org.robolectric.Robolectric.buildActivity(MainActivity.class).setup().get();
        ((ViewGroup) main.findViewById(R.id.navigation)).getChildAt(3).performClick();
        settle(50);
        main.findViewById(R.id.btn_statistics).performClick();
        HtmlAdsUrlActivity page = start(waitForStarted(main));
        assertEquals("考勤统计", text(page, R.id.tv_msg));
        // The attendance page asks for landscape and loads the https link with the hash as a query
        // parameter.
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, page.getRequestedOrientation());
        String url = shadowOf(page.webView_html2).getLastLoadedUrl();
        assertEquals("https://app-test.example/phone/attend/toUserRecordList.action?clientType=android&hash=" + hash(), url);
        assertTrue(page(url, hash()).contains("张三的考勤记录"));
        // With no history, return closes the screen instead of going back.
        page.findViewById(R.id.ll_return).performClick();
        assertTrue(page.isFinishing());
    }
}
