/*
 * Tests WaitForSignActivity and DocDetailActivity against the test backend. In the first test,
 * sunqi filters the sign list and opens an unread document. The detail screen shows its fields,
 * the home tab's sign count drops, an attachment opens as a URL view, and signing finishes the
 * screen. In the second test, lisi's audit list opens nothing for a passed document. Submitting a
 * verdict needs an enrolled fingerprint, and with the same document open twice, the second
 * submission is refused and that screen stays open.
 */
package com.belledor.express.exchange;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.provider.Settings;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.belledor.express.R;


import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import org.junit.Test;
import org.robolectric.shadows.ShadowFingerprintManager;

/** The to-sign and to-audit lists, the detail screen with signing and auditing, and attachments. */
public class SignAndAuditTest extends ExchangeBase {

    @Test
    public void signingFromTheListMarksReadLowersTheCountAndOpensAttachments() throws Exception {
        openHome("sunqi"); // receives 5 (read) and 1 (unread)
        waitFor("the counts", () -> home.tv_sign_num.isShown());
        // Read before opening so the drop by one can be checked.
        int before = Integer.parseInt(home.tv_sign_num.getText().toString());
        WaitForSignActivity list = start(click(main, home.rl_sign));
        // 期末考试 is already read, so it shows signed; 秋季开学 is unread and still waits.
        assertEquals("已签收", ExchangeHomeTest.text(waitForRow(list.recyler, "期末考试"), R.id.tv_state));
        assertEquals("待签收", ExchangeHomeTest.text(row(list.recyler, "秋季开学"), R.id.tv_state));
        ((EditText) list.findViewById(R.id.search)).setText("开学");
        // The filter "开学" leaves only the one matching row.
        waitFor("the filter", () -> rows(list.recyler) == 1 && row(list.recyler, "秋季开学") != null);

        Intent started = click(list, row(list.recyler, "秋季开学"));
        // The sign list passes "0"; the audit list passes "1" for the same extra.
        assertEquals("0", started.getStringExtra("isAuditForMe"));
        DocDetailActivity detail = start(started);
        // The detail fields are filled after the reply, at which point the scroll view is shown.
        waitFor("the detail", () -> detail.scroll_view.isShown());
        assertEquals("关于做好秋季开学工作的通知", detail.tv_title.getText().toString());
        assertEquals("发文日期：2024-08-25", detail.tv_start_time.getText().toString());
        assertEquals("发文单位：张三", detail.tv_createUserName.getText().toString());
        assertEquals("文件类型：重要文件", detail.tv_genre.getText().toString());
        assertTrue(detail.tv_content.getText().toString().startsWith("各学校：请做好秋季开学"));
        assertEquals("李四，王五，赵六，孙七", detail.tv_usernames.getText().toString());
        assertEquals("通过", detail.tv_state.getText().toString());
        // Either the count falls by one or the badge hides, e.g. 1 becomes 0.
        waitFor("the to-sign count to drop", () -> !home.tv_sign_num.isShown()
                || Integer.parseInt(home.tv_sign_num.getText().toString()) == before - 1);

        ListView files = detail.list_file;
        View file = row(files, "开学工作要点.txt");
        // Clicking the file starts a view of its server URL rather than a download, so the test
        // fetches that URL to check the content.
        files.performItemClick(file, 0, 0);
        Intent view = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("http://docs-test.example/upload/doc1/notice.txt", view.getDataString());
        try (InputStream in = new URL(view.getDataString()).openStream()) {
            assertTrue(new String(in.readAllBytes(), StandardCharsets.UTF_8).startsWith("秋季开学工作要点"));
        }

        // In sign mode the button reads 签收, and clicking it finishes the screen.
        assertEquals("签收", detail.tv_qianshou.getText().toString());
        detail.tv_qianshou.performClick();
        assertTrue(detail.isFinishing());
    }

    @Test
    public void auditNeedsAnEnrolledFingerprintThenStoresTheVerdict() throws Exception {
        openHome("lisi"); // auditor of 6 and 2 (pending) and 1 (passed)
        WaitForSignActivity list = start(click(main, home.rl_audit));
        assertEquals("待审核", ExchangeHomeTest.text(waitForRow(list.recyler, "校园绿化"), R.id.tv_state));
        View passed = row(list.recyler, "秋季开学");
        assertEquals("通过", ExchangeHomeTest.text(passed, R.id.tv_state));
        passed.performClick();
        settle(300);
        // A document already audited opens no detail screen.
        assertNull(shadowOf(app).getNextStartedActivity());

        Intent started = click(list, row(list.recyler, "校园绿化"));
        assertEquals("1", started.getStringExtra("isAuditForMe"));
        DocDetailActivity detail = start(started);
        // A second screen of the same document is opened to check that the backend refuses a
        // second verdict.
        DocDetailActivity again = start(started); // the same document open twice
        waitFor("the detail", () -> detail.scroll_view.isShown() && again.scroll_view.isShown());
        // In audit mode the button reads 提交 and the opinion box is shown.
        assertEquals("提交", detail.tv_qianshou.getText().toString());
        assertTrue(detail.linear_audit_edsc.isShown());
        assertEquals("待审核", detail.tv_state.getText().toString());

        // A fingerprint manager with none enrolled, as the toast and the security-settings intent
        // below show.
        ShadowFingerprintManager fingerprints = fingerprints(true, 0);
        detail.tv_qianshou.performClick();
        assertEquals("该设备还没有设置指纹登录，请设置...", lastToast());
        assertEquals(Settings.ACTION_SECURITY_SETTINGS, shadowOf(app).getNextStartedActivity().getAction());

        fingerprints.setDefaultFingerprints(1);
        detail.et_audit.setText("同意，请按时完成");
        // The switch sets the verdict to pass, shown as 通过.
        detail.switchButtonPass.performClick();
        assertEquals("通过", detail.tv_audit.getText().toString());
        detail.tv_qianshou.performClick();
        // Only a successful scan submits the verdict, after which the screen finishes.
        fingerprints.authenticationSucceeds();
        waitFor("the audit to be stored", detail::isFinishing);
        again.tv_qianshou.performClick();
        fingerprints.authenticationSucceeds();
        // The verdict was already stored by the first screen, so the backend refuses this one.
        waitFor("the refusal", () -> "该文件已审核".equals(lastToast()));
        assertTrue("the document stays shown", again.scroll_view.isShown());
        // Handing the result back makes the list reload and show the new state.
        handBack(list, started, detail);
        waitFor("the list to show the verdict", () -> "通过".equals(ExchangeHomeTest.text(row(list.recyler, "校园绿化"), R.id.tv_state)));
    }
}
