/*
 * Robolectric tests of the login screen: each drives a real LoginActivity through its account
 * field, password field and login view, then checks the toast, the next started activity or a
 * later start-up screen. The fingerprint test depends on its order: a password login, then the
 * fingerprint shadow, then the switch on the settings page, and only after that may the
 * fingerprint entry show.
 */
package com.belledor.express.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.EditText;

import com.belledor.express.MainActivity;
import com.belledor.express.R;
import com.belledor.express.StartUpActivity;
import com.belledor.express.me.FingerprintSettingActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowFingerprintManager;

import support.AppTestBase;

public class LoginTest extends AppTestBase {

    /**
     * Builds a new, fully set-up screen on each call so no earlier attempt's text carries over,
     * and returns it so a test can still inspect it.
     */
    private LoginActivity typeAndLogin(String account, String password) {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.et_account)).setText(account);
        ((EditText) login.findViewById(R.id.et_pw)).setText(password);
        login.findViewById(R.id.tv_login).performClick();
        return login;
    }

    @Test
    public void emptyFieldsAreRefusedAndSendNothing() {
        typeAndLogin("", "123456");
        // Checked straight after the click with no wait, so each empty-field refusal must happen
        // on the tap itself.
        assertEquals("请输入账号", lastToast());
        typeAndLogin("wangwu", "");
        assertEquals("请输入密码", lastToast());
        // Lets delayed work run so the final check shows that neither refused attempt started
        // another screen.
        settle(500);
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void wrongPasswordShowsTheBackendsMessage() {
        LoginActivity login = typeAndLogin("wangwu", "wrong");
        // The refusal arrives asynchronously, so the test waits for any toast before checking that
        // it mentions the password.
        waitFor("the backend's answer", () -> lastToast() != null);
        assertTrue(lastToast(), lastToast().contains("密码"));
        assertNull(shadowOf(app).getNextStartedActivity());
        assertTrue(!login.isFinishing());
    }

    @Test
    public void rightPasswordOpensMainAndTheNextStartGoesStraightThere() {
        login("wangwu", "123456");
        // A fresh start-up screen after the login must route to MainActivity, which shows the
        // login state outlived the login screen.
        StartUpActivity startUp = Robolectric.buildActivity(StartUpActivity.class).setup().get();
        assertEquals(MainActivity.class.getName(), waitForStarted(startUp).getComponent().getClassName());
    }

    @Test
    public void fingerprintLogsInOnceEnabledAgainAndAgain() {
        login("zhaoliu", "123456");
        ShadowFingerprintManager fingerprints = fingerprints(true, 1);
        LoginActivity before = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // With the hardware present but the setting still off, the fingerprint entry stays hidden.
        assertEquals(View.INVISIBLE, before.findViewById(R.id.tv_login_type).getVisibility());

        Robolectric.buildActivity(FingerprintSettingActivity.class).setup().get()
                .findViewById(R.id.loginSwitch).performClick();
        // Two rounds show that a successful fingerprint login leaves the setting enabled for the
        // next one.
        for (int time = 0; time < 2; time++) {
            LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
            View byFingerprint = login.findViewById(R.id.tv_login_type);
            assertEquals(View.VISIBLE, byFingerprint.getVisibility());
            byFingerprint.performClick();
            fingerprints.authenticationSucceeds();
            assertEquals(MainActivity.class.getName(), waitForStarted(login).getComponent().getClassName());
        }
    }
}
