/*
 * Tests PersonalActivity and UpdatePasswordActivity for a logged-in user. The profile screen must
 * show the user's name, gender, birth date and card number. The password screen checks its three
 * boxes locally in a fixed order and stays open on each refusal, including the backend's refusal
 * of a wrong old password. A good change finishes the screen, after which the old password fails
 * at the login screen and the new one logs in.
 */
package com.belledor.express.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.EditText;

import com.belledor.express.R;

import org.junit.Test;
import org.robolectric.Robolectric;

import support.AppTestBase;

public class AccountScreensTest extends AppTestBase {

    @Test
    public void personalInfoShowsTheLoggedInUser() {
        login("wangwu", "123456");
        PersonalActivity page = start(new Intent(app, PersonalActivity.class));
        assertEquals("王五", text(page, R.id.tv_name));
        assertEquals("女", text(page, R.id.tv_gender));
        assertEquals("1990-06-20", text(page, R.id.tv_age));
        assertEquals("440115199006200022", text(page, R.id.tv_cardNo));
    }

    /**
     * Fills the old, new and confirmation boxes, then clicks send.
     */
    private void type(UpdatePasswordActivity page, String old, String neu, String again) {
        ((EditText) page.findViewById(R.id.oldPassw)).setText(old);
        ((EditText) page.findViewById(R.id.newPassw)).setText(neu);
        ((EditText) page.findViewById(R.id.confirmPassw)).setText(again);
        page.findViewById(R.id.btn_right).performClick();
    }

    @Test
    public void passwordChangeRefusesBadInputAndTheNewPasswordLogsIn() {
        login("zhouba", "123456");
        UpdatePasswordActivity page = start(new Intent(app, UpdatePasswordActivity.class));
        // An old password of only a space counts as missing.
        type(page, " ", "654321", "654321");
        assertEquals("请输入原密码", lastToast());
        type(page, "123456", "", "654321");
        assertEquals("请输入新密码", lastToast());
        type(page, "123456", "654321", "");
        assertEquals("请再次输入新密码", lastToast());
        type(page, "123456", "654321", "654320");
        assertEquals("两次输入的新密码不一致", lastToast());
        settle(300);
        // None of the local refusals closes the screen.
        assertFalse(page.isFinishing());

        type(page, "111111", "654321", "654321");
        waitFor("the backend's refusal", () -> "原密码不正确".equals(lastToast()));
        assertFalse(page.isFinishing());
        // After the backend refuses, the send button is enabled again so the user can retry.
        assertTrue(page.findViewById(R.id.btn_right).isEnabled());

        // The spaces around the new password are accepted against the plain confirmation. The
        // later login with 654321 works, so the password is stored without them.
        type(page, "123456", " 654321 ", "654321");
        waitFor("the change", () -> page.isFinishing());
        assertEquals("修改成功", lastToast());

        // A fresh login screen is used so the old password is tried through the real form.
        LoginActivity old = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) old.findViewById(R.id.et_account)).setText("zhouba");
        ((EditText) old.findViewById(R.id.et_pw)).setText("123456");
        old.findViewById(R.id.tv_login).performClick();
        waitFor("the refusal of the old password", () -> "用户名或密码错误".equals(lastToast()));
        // Logs in with the new password through the base helper.
        login("zhouba", "654321");
    }
}
