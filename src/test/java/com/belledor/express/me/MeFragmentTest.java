/*
 * Robolectric tests of the Me tab inside MainActivity: openMe logs in, caches a stale user and
 * switches to the tab, and the tests then tap its buttons and check what MainActivity starts.
 * Meeting sign-in goes through a result request to CaptureActivity. In the first round scan feeds
 * the scanner a real QR preview frame, and later rounds hand MainActivity a result Intent
 * directly. Logout is checked against the "data" preferences, which must lose the login flag and
 * the hash but keep the fingerprint settings and the account.
 */
package com.belledor.express.me;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.belledor.express.MainActivity;
import com.belledor.express.R;
import com.belledor.express.login.LoginActivity;
import com.belledor.express.login.PersonalActivity;
import com.belledor.express.login.UpdatePasswordActivity;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import android.hardware.Camera;

import org.junit.Test;

import base.BaseActivity;
import common.HtmlAdsUrlActivity;
import model.MyUser;
import support.AppTestBase;
import zxing.activity.CaptureActivity;

public class MeFragmentTest extends AppTestBase {

    /**
     * Set by openMe; the tests use its shadow to see the activities the Me page starts and to feed
     * results back.
     */
    private MainActivity main;

    /** Logs in, opens the main screen and taps its fourth tab; the Me page's view. */
    private View openMe(String user) {
        login(user, "123456");
        main = start(new Intent(app, MainActivity.class));
        // what the app last knew of the user; the page asks the backend afresh
        BaseActivity.loginUser = JSON.parseObject("{\"id\":\"" + user + "\",\"name\":\"旧名字\"}", MyUser.class);
        ((ViewGroup) main.findViewById(R.id.navigation)).getChildAt(3).performClick();
        // Gives the tab switch time to attach the fragment before the fragment manager is
        // searched.
        settle(100);
        for (Fragment f : main.getSupportFragmentManager().getFragments())
            if (f instanceof MeFragment) return f.getView();
        throw new AssertionError("no Me page");
    }

    /** The scanner's answer for a QR code showing the text, read from a camera preview frame. */
    static Intent scan(Intent request, String text) throws Exception {
        CaptureActivity capture = start(request);
        // Called by hand with no surface so the activity sets up its camera, which the reflection
        // below then reads from the private field.
        capture.surfaceCreated(null);
        java.lang.reflect.Field f = CaptureActivity.class.getDeclaredField("camera");
        f.setAccessible(true);
        Camera camera = (Camera) f.get(capture);
        Camera.Size size = camera.getParameters().getPreviewSize();
        // The matrix is encoded at the preview's own size, so each pixel position of the frame
        // reads one cell of the matrix.
        BitMatrix m = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, size.width, size.height);
        // NV21 is a full-size luma plane followed by an interleaved chroma plane of half that
        // size, hence width*height*3/2 bytes: a 640x480 preview gives 307200 + 153600 = 460800.
        // Only luma is written, 0 for dark and 255 for light, and the chroma bytes stay 0.
        byte[] nv21 = new byte[size.width * size.height * 3 / 2];
        for (int y = 0; y < size.height; y++)
            for (int x = 0; x < size.width; x++)
                nv21[y * size.width + x] = (byte) (m.get(x, y) ? 0 : 255);
        // Hands the frame to the preview callback; the decode must then finish the capture screen
        // with RESULT_OK.
        shadowOf(camera).invokePreviewCallback(nv21);
        assertTrue(capture.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(capture).getResultCode());
        return shadowOf(capture).getResultIntent();
    }

    @Test
    public void showsTheFreshUserAndSignsInAndOutOfAMeetingByQrCode() throws Exception {
        // Granted first so the capture screen has camera access.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        View me = openMe("sunqi");
        TextView name = (TextView) me.findViewById(R.id.tv_basic);
        // The cached user carries a placeholder name, so this text appears only after the page's
        // own user request has answered; it shows the name followed by the phone number in
        // full-width brackets.
        waitFor("the fresh user", () -> name.getText().toString().equals("孙七（13800000005）"));

        me.findViewById(R.id.btn_signIn).performClick();
        Intent request = shadowOf(main).getNextStartedActivityForResult().intent;
        assertEquals(CaptureActivity.class.getName(), request.getComponent().getClassName());
        // The text is a meeting id, a comma and a step: step 1 here yields the begin toast, and
        // step 2 below yields the end toast.
        shadowOf(main).receiveResult(request, Activity.RESULT_OK, scan(request, "m1,1"));
        waitFor("the begin toast", () -> "会议签到成功".equals(lastToast()));

        me.findViewById(R.id.btn_signIn).performClick();
        request = shadowOf(main).getNextStartedActivityForResult().intent;
        // Later rounds skip the camera and return the text under the "result" extra directly.
        shadowOf(main).receiveResult(request, Activity.RESULT_OK, new Intent().putExtra("result", "m1,2"));
        waitFor("the end toast", () -> "签到结束成功".equals(lastToast()));

        me.findViewById(R.id.btn_signIn).performClick();
        request = shadowOf(main).getNextStartedActivityForResult().intent;
        shadowOf(main).receiveResult(request, Activity.RESULT_OK, new Intent().putExtra("result", "m9,1"));
        waitFor("the backend's refusal", () -> lastToast().contains("会议不存在"));
        me.findViewById(R.id.btn_signIn).performClick();
        request = shadowOf(main).getNextStartedActivityForResult().intent;
        // Text with no comma is refused with a format toast that is checked at once, so this check
        // runs before any request.
        shadowOf(main).receiveResult(request, Activity.RESULT_OK, new Intent().putExtra("result", "m1"));
        assertEquals("二维码格式有误~", lastToast());

        me.findViewById(R.id.btn_statistics).performClick();
        Intent page = shadowOf(main).getNextStartedActivityForResult().intent;
        assertEquals(HtmlAdsUrlActivity.class.getName(), page.getComponent().getClassName());
        // The attendance link must end with the hash saved in the preferences at login.
        String hash = app.getSharedPreferences("data", Context.MODE_PRIVATE).getString("hash", "");
        assertTrue(page.getStringExtra("url").endsWith("/phone/attend/toUserRecordList.action?clientType=android&hash=" + hash));
    }

    @Test
    public void logoutReturnsToLoginKeepingTheFingerprintSettings() {
        View me = openMe("zhaoliu");
        SharedPreferences sp = app.getSharedPreferences("data", Context.MODE_PRIVATE);
        // Seeds the per-user fingerprint switch and the stored password that logout must leave in
        // place.
        sp.edit().putBoolean("fingerprintLoginzhaoliu", true).putString("fingerprintLoginPassword", "123456").commit();
        me.findViewById(R.id.ll_index_me).performClick();
        assertEquals(PersonalActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        me.findViewById(R.id.btn_updatepass).performClick();
        assertEquals(UpdatePasswordActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        me.findViewById(R.id.btn_finger).performClick();
        assertEquals(FingerprintSettingActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        me.findViewById(R.id.tv_loginout).performClick();
        // Logout must lead to LoginActivity and clear only the login flag and the hash.
        Intent next = waitForStarted(main);
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        assertFalse(sp.getBoolean("isLogin", true));
        assertEquals("", sp.getString("hash", ""));
        assertTrue(sp.getBoolean("fingerprintLoginzhaoliu", false));
        assertEquals("123456", sp.getString("fingerprintLoginPassword", ""));
        assertEquals("zhaoliu", sp.getString("account", ""));
    }
}
