package com.belledor.express.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.EditText;

import com.belledor.express.MainActivity;
import com.belledor.express.R;
import com.belledor.express.StartUpActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

import support.AppTestBase;

public class LoginTest extends AppTestBase {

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
        assertEquals("请输入账号", lastToast());
        typeAndLogin("wangwu", "");
        assertEquals("请输入密码", lastToast());
        settle(500);
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void wrongPasswordShowsTheBackendsMessage() {
        LoginActivity login = typeAndLogin("wangwu", "wrong");
        waitFor("the backend's answer", () -> lastToast() != null);
        assertTrue(lastToast(), lastToast().contains("密码"));
        assertNull(shadowOf(app).getNextStartedActivity());
        assertTrue(!login.isFinishing());
    }

    @Test
    public void rightPasswordOpensMainAndTheNextStartGoesStraightThere() {
        login("wangwu", "123456");
        StartUpActivity startUp = Robolectric.buildActivity(StartUpActivity.class).setup().get();
        assertEquals(MainActivity.class.getName(), waitForStarted(startUp).getComponent().getClassName());
    }
}
