/*
 * Robolectric tests of how the start screen handles the READ_PHONE_STATE permission. When it is
 * granted, the screen starts login and finishes. When it is denied and a rationale is due, the app
 * shows its own question, then the system request, and a denial toasts and asks again without ever
 * leaving the screen. When it is denied without a rationale, the question sends the user to the
 * app's settings page. Once the permission is granted there, resuming goes on to login.
 */
package com.belledor.express;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.provider.Settings;

import com.belledor.express.login.LoginActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import support.AppTestBase;

public class StartUpTest extends AppTestBase {

    private static final String PHONE = Manifest.permission.READ_PHONE_STATE;

    @Test
    public void grantedPhoneStateTakesANewUserToLogin() {
        StartUpActivity startUp = Robolectric.buildActivity(StartUpActivity.class).setup().get();
        assertEquals(LoginActivity.class.getName(), waitForStarted(startUp).getComponent().getClassName());
        waitFor("the start screen to close", startUp::isFinishing); // finish() follows startActivity on the start thread
    }

    @Test
    public void deniedPhoneStateToastsAndAsksAgain() {
        shadowOf(app).denyPermissions(PHONE);
        // Makes shouldShowRequestPermissionRationale return true, so the app's own question comes
        // before the system request.
        shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(PHONE, true);
        StartUpActivity startUp = Robolectric.buildActivity(StartUpActivity.class).setup().get();
        // The system would explain first: the app shows its own question before asking.
        answerQuestion("允许");
        ShadowActivity.PermissionsRequest asked = shadowOf(startUp).getLastRequestedPermission();
        assertEquals(PHONE, asked.requestedPermissions[0]);

        // Robolectric records a permission request but never answers it, so the test calls the
        // result callback itself with a denial.
        startUp.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions,
                new int[]{PackageManager.PERMISSION_DENIED});
        assertTrue(lastToast(), lastToast().contains("需要读取手机设备号"));
        answerQuestion("允许");
        assertTrue("asked again", shadowOf(startUp).getLastRequestedPermission() != asked);
        // After two seconds, every started intent is drained. Each one must be a system permission
        // request, which carries no component, so the screen never moved on to login.
        settle(2000);
        for (Intent i; (i = shadowOf(app).getNextStartedActivity()) != null; ) {
            assertNull("only the system's permission question", i.getComponent());
        }
        assertTrue(!startUp.isFinishing());
    }

    @Test
    public void neverAskAgainGoesOnToLoginAfterTheSettingsPage() {
        // No rationale is set here, which leaves the rationale flag false: the never-ask-again
        // case.
        shadowOf(app).denyPermissions(PHONE);
        ActivityController<StartUpActivity> controller = Robolectric.buildActivity(StartUpActivity.class).setup();
        StartUpActivity startUp = controller.get();
        // Because the permission is denied, setup has already made a request. Its code is reused
        // for the denial.
        ShadowActivity.PermissionsRequest asked = shadowOf(startUp).getLastRequestedPermission();
        startUp.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions,
                new int[]{PackageManager.PERMISSION_DENIED});
        answerQuestion("确定");
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, shadowOf(app).getNextStartedActivity().getAction());
        // Clears the started queue so that the next intent read is the one started after the
        // return from settings.
        shadowOf(app).clearNextStartedActivities();

        // Granted on the settings page, the user comes back.
        shadowOf(app).grantPermissions(PHONE);
        // Pausing and resuming stands for the user coming back from the settings page. The screen
        // must then notice the grant and start login.
        controller.pause().resume();
        assertEquals(LoginActivity.class.getName(), waitForStarted(startUp).getComponent().getClassName());
    }

    /** Answers the question the start screen shows with the named button. */
    private static void answerQuestion(String button) {
        android.support.v7.app.AlertDialog dialog =
                (android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog();
        assertNotNull("the question", dialog);
        assertTrue(dialog.isShowing());
        int which = button.equals("拒绝") ? DialogInterface.BUTTON_NEGATIVE : DialogInterface.BUTTON_POSITIVE;
        assertEquals(button, dialog.getButton(which).getText().toString());
        dialog.getButton(which).performClick();
        settle(100);
    }
}
