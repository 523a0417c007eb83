/*
 * Robolectric tests of the version update flow. After login the main screen shows a version dialog
 * for 1.2.2, and its right button starts a browser on the download address and closes the dialog.
 * A notification built from a version entity is tapped to start VersionCheckActivity. That page
 * either downloads the package, asks to install it and clears the notification, or finishes with a
 * toast when the download fails or the storage card is removed. Each scenario waits on its outcome
 * through the shared base helpers rather than assuming it is done at once.
 */
package checkupdate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.belledor.express.MainActivity;
import com.belledor.express.R;

import java.io.File;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import support.AppTestBase;

public class VersionUpdateTest extends AppTestBase {

    @Test
    public void theNewerVersionsDialogOpensItsDownloadAddress() {
        login("wangwu", "123456");
        MainActivity main = start(new Intent(app, MainActivity.class));
        // The dialog may appear later, so the test waits until it is the latest dialog before
        // casting it on the next line.
        waitFor("the version dialog", () -> ShadowDialog.getLatestDialog() instanceof VersionDialog);
        VersionDialog dialog = (VersionDialog) ShadowDialog.getLatestDialog();
        assertTrue(((TextView) dialog.findViewById(R.id.msgText)).getText().toString().startsWith("1.2.2"));
        dialog.findViewById(R.id.tr_right).performClick();
        Intent browse = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browse.getAction());
        assertEquals("http://update.example/download/express-1.2.2.apk", browse.getDataString());
        assertTrue(!dialog.isShowing());
    }

    /**
     * Parses the entity with fastjson from a JSON literal with version code 122 and info "1.2.2
     * 更新". The url is pasted in unescaped, so it must contain no quote.
     */
    private static VersionEntity version(String url) {
        return JSON.parseObject("{\"versionCode\":122,\"versionInfo\":\"1.2.2 更新\",\"downloadUrl\":\"" + url + "\"}", VersionEntity.class);
    }

    /**
     * Posts the update notification from a fresh activity and reads it back under id 0. It checks
     * that the content text is the version info and returns the intent that the notification's
     * pending intent would send on a tap.
     */
    private Intent notificationTap(String url) {
        new VersioonNotificationManager().showNotification(Robolectric.setupActivity(Activity.class), app, version(url));
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification n = shadowOf(nm).getNotification(0);
        assertEquals("1.2.2 更新", shadowOf(n).getContentText());
        return shadowOf(n.contentIntent).getSavedIntent();
    }

    @Test
    public void theNotificationOpensTheDownloadWhichAsksToInstall() {
        // The storage state decides whether the page downloads at all, so it is set to mounted
        // before the tap.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        Intent tap = notificationTap("/download/express-1.2.2.apk");
        VersionCheckActivity page = start(tap);
        waitFor("the download", page::isFinishing);
        // On success the page starts an installer intent with the APK mime type for a file that is
        // not empty, shows 100% and leaves no notification.
        Intent install = shadowOf(app).getNextStartedActivity();
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertTrue(new File(install.getData().getPath()).length() > 0);
        assertEquals("100%", text(page, R.id.loading_msg));
        assertEquals(0, shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).size());
    }

    @Test
    public void anUnreachableServerOrNoCardEndsTheDownloadWithItsToast() {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // With this address the download fails, and the page finishes with the failure toast.
        VersionCheckActivity page = start(notificationTap(":1/download/express-1.2.2.apk"));
        waitFor("the failure", page::isFinishing);
        assertEquals("下载新版本失败", lastToast());
        // The same tap with the card removed makes the page finish with the SD-card message
        // instead.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
        page = start(notificationTap("/download/express-1.2.2.apk"));
        waitFor("the refusal", page::isFinishing);
        assertEquals("SD卡不可用，版本更新失败", lastToast());
    }
}
