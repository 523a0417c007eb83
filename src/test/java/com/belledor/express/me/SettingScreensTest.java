/*
 * Robolectric tests of three settings screens that read and write the "data" preferences: the
 * fingerprint settings page; the general settings page with its switches, cache size, about page
 * and logout; and the subject picker. A stored value is checked either by reading the preferences
 * through sp or by starting a fresh activity and seeing that it reads the value back.
 */
package com.belledor.express.me;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.support.v7.app.AlertDialog;
import android.widget.ListView;

import com.belledor.express.R;
import com.belledor.express.login.LoginActivity;

import common.HtmlAdsUrlActivity;
import common.MyConstant;

import java.io.File;
import java.nio.file.Files;

import model.Subject;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import support.AppTestBase;
import widget.SwitchButton;

public class SettingScreensTest extends AppTestBase {

    /**
     * Opened afresh on each call; every preference assertion in these tests goes through it.
     */
    private SharedPreferences sp() {
        return app.getSharedPreferences("data", Context.MODE_PRIVATE);
    }

    private static boolean on(android.app.Activity a, int id) {
        return ((SwitchButton) a.findViewById(id)).isSwitchOpen();
    }

    @Test
    public void fingerprintSwitchesAreStoredPerUserAndStayOffWithoutHardware() throws Exception {
        login("lisi", "123456");
        fingerprints(true, 1);
        FingerprintSettingActivity page = start(new Intent(app, FingerprintSettingActivity.class));
        // Both switches start off for this user even though the fingerprint shadow is set up.
        assertFalse(on(page, R.id.loginSwitch) || on(page, R.id.auditSwitch));
        page.findViewById(R.id.loginSwitch).performClick();
        page.findViewById(R.id.auditSwitch).performClick();
        assertTrue(on(page, R.id.loginSwitch) && on(page, R.id.auditSwitch));
        // Each key is a prefix followed by the account, so every user keeps a separate pair of
        // values.
        assertTrue(sp().getBoolean("fingerprintLoginlisi", false) && sp().getBoolean("fingerprintAuditlisi", false));
        page.findViewById(R.id.auditSwitch).performClick();
        assertFalse(sp().getBoolean("fingerprintAuditlisi", true));
        // A new page reads the stored pair back: login on, audit off.
        page = start(new Intent(app, FingerprintSettingActivity.class));
        assertTrue(on(page, R.id.loginSwitch));
        assertFalse(on(page, R.id.auditSwitch));

        fingerprints(false, 0);
        page = start(new Intent(app, FingerprintSettingActivity.class));
        // After fingerprints(false, 0), the switches show off even though the stored login flag is
        // still true.
        assertFalse(on(page, R.id.loginSwitch) || on(page, R.id.auditSwitch));
        page.findViewById(R.id.loginSwitch).performClick();
        // A tap then only shows a refusal toast; the switch stays off and the stored flag is not
        // cleared.
        assertEquals("您的手机设备暂不支持指纹登录，不便之处请谅解", lastToast());
        assertFalse(on(page, R.id.loginSwitch));
        assertTrue(sp().getBoolean("fingerprintLoginlisi", false));
    }

    @Test
    public void settingsStoreSwitchesClearTheCacheShowAboutAndLogOutAfterAsking() throws Exception {
        login("zhaoliu", "123456");
        File cache = new File(MyConstant.WHOLESALE_CONV, "img");
        cache.mkdirs();
        // 300 * 1024 = 307200 bytes of zeros, which the size label must report with a 300 in it.
        Files.write(new File(cache, "a.jpg").toPath(), new byte[300 * 1024]);
        SettingActivity page = start(new Intent(app, SettingActivity.class));
        // Sound and vibrate start on for a user who has never changed them.
        assertTrue(on(page, R.id.soundSwitch) && on(page, R.id.vibrateSwitch));
        page.findViewById(R.id.soundSwitch).performClick();
        assertFalse(on(page, R.id.soundSwitch));
        assertFalse(sp().getBoolean("soundSwitch", true));
        assertFalse(on(start(new Intent(app, SettingActivity.class)), R.id.soundSwitch));
        // The size is worked out asynchronously, so the test waits for the label.
        waitFor("the cache size", () -> text(page, R.id.cacheShow).contains("300"));
        for (File fd : new File("/proc/self/fd").listFiles()) // the count left no file open
            assertFalse(fd.getCanonicalPath().startsWith(cache.getCanonicalPath()));
        page.findViewById(R.id.ll_clear_Cache).performClick();
        // Clearing takes effect on the tap with no wait: the file is gone and the label already
        // reads zero.
        assertFalse(new File(cache, "a.jpg").exists());
        assertTrue(text(page, R.id.cacheShow).endsWith("0.00MB"));

        page.findViewById(R.id.btn_about).performClick();
        Intent about = shadowOf(app).getNextStartedActivity();
        HtmlAdsUrlActivity aboutPage = start(about);
        assertEquals("关于", text(aboutPage, R.id.tv_msg));
        assertEquals("http://server-test.example/about.html", about.getStringExtra("url"));

        page.findViewById(R.id.btn_logout).performClick();
        AlertDialog ask = (AlertDialog) ShadowDialog.getLatestDialog();
        // Cancelling the confirmation must start nothing; only the positive button logs out and
        // clears the login flag.
        ask.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        settle(300);
        assertNull(shadowOf(app).getNextStartedActivity());
        page.findViewById(R.id.btn_logout).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertEquals(LoginActivity.class.getName(), waitForStarted(page).getComponent().getClassName());
        assertFalse(sp().getBoolean("isLogin", true));
    }

    @Test
    public void signSettingsOpenAndSubjectsTakeAGradeAndClearAgain() {
        assertEquals("签名设置", text(start(new Intent(app, SignSettingActivity.class)), R.id.tv_msg));
        SubjectListActivity page = start(new Intent(app, SubjectListActivity.class));
        ListView high = (ListView) page.findViewById(R.id.listView1);
        // Tapping the first row of the high-school list opens a dialog of choices, and picking the
        // third entry writes its name into that section's title.
        high.performItemClick(null, 0, 0);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 2, 2);
        assertEquals("高中（已选：三年级语文）", text(page, R.id.tv_subject1));
        ListView middle = (ListView) page.findViewById(R.id.listView2);
        // A choice in one list leaves the rows of the other list unchecked.
        assertFalse(((Subject) middle.getAdapter().getItem(0)).isCheck());
        middle.performItemClick(null, 0, 0);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 0, 0);
        assertEquals("初中（已选：一年级语文）", text(page, R.id.tv_subject2));
        // Tapping the chosen row again clears it with no dialog and restores the plain title,
        // while the other section keeps its choice.
        high.performItemClick(null, 0, 0);
        assertEquals("高中学科", text(page, R.id.tv_subject1));
        assertEquals("初中（已选：一年级语文）", text(page, R.id.tv_subject2));
    }
}
