/*
 * Tests the push handling. An opened notification starts MainActivity on the tab named by the
 * push's "u" field. A received one broadcasts that tab for the badge. The push test page's buttons
 * and back key each finish it. Each posted notification's intent carries its own tab, and the
 * shared image disk cache evicts old files. The shown helper finds which MainActivity fragment is
 * visible.
 */
package jpush;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.NotificationManager;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.view.ViewGroup;

import cn.jpush.android.api.JPushInterface;

import com.belledor.express.MainActivity;
import com.belledor.express.R;
import com.belledor.express.StartUpActivity;
import com.belledor.express.exchange.DocExchangeFragment;
import com.belledor.express.richeng.RiChengFragment;
import com.nostra13.universalimageloader.cache.disc.DiskCache;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;

import org.junit.Test;
import org.robolectric.Robolectric;

import support.AppTestBase;

public class PushTest extends AppTestBase {

    /**
     * Returns the first visible fragment, or null if none is visible, and null fails the
     * instanceof asserts.
     */
    private static Fragment shown(MainActivity main) {
        for (Fragment f : main.getSupportFragmentManager().getFragments())
            if (f.isVisible()) return f;
        return null;
    }

    @Test
    public void anOpenedPushShowsItsTabAndTheBarFollows() {
        // The push is opened for a logged-in user.
        login("wangwu", "123456");
        // The extra is JSON. Its "u" value, 2, becomes the "index" extra of the started
        // MainActivity, which shows RiChengFragment and selects the third navigation child.
        app.sendBroadcast(new Intent(JPushInterface.ACTION_NOTIFICATION_OPENED).putExtra(JPushInterface.EXTRA_EXTRA, "{\"u\": 2}"));
        settle(100);
        Intent open = shadowOf(app).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), open.getComponent().getClassName());
        assertEquals(2, open.getIntExtra("index", -1));
        MainActivity main = start(open);
        assertTrue(shown(main) instanceof RiChengFragment);
        ViewGroup bar = (ViewGroup) main.findViewById(R.id.navigation);
        assertTrue(bar.getChildAt(2).isSelected());
        assertFalse(bar.getChildAt(0).isSelected());
        // Clicking navigation child 0 switches to DocExchangeFragment, so the bar still drives
        // switching after a push-selected start.
        bar.getChildAt(0).performClick();
        settle(100);
        assertTrue(shown(main) instanceof DocExchangeFragment);
    }

    @Test
    public void aReceivedPushSendsItsTabToTheBadgeBroadcast() {
        app.sendBroadcast(new Intent(JPushInterface.ACTION_NOTIFICATION_RECEIVED)
                .putExtra(JPushInterface.EXTRA_EXTRA, "{\"u\": 1}").putExtra(JPushInterface.EXTRA_ALERT, "新文件"));
        settle(100);
        // Takes the first NumberUpdateNews broadcast; get throws if none was sent. The "u" value 1
        // arrives as tabIndex 1.
        Intent sent = shadowOf(app).getBroadcastIntents().stream()
                .filter(i -> "NumberUpdateNews".equals(i.getAction())).findFirst().get();
        assertEquals(1, sent.getIntExtra("tabIndex", -1));
    }

    @Test
    public void theTestPageShowsThePushAndItsButtonsLeaveIt() {
        Intent push = new Intent(app, TestActivity.class).putExtra(JPushInterface.EXTRA_NOTIFICATION_TITLE, "通知")
                .putExtra(JPushInterface.EXTRA_ALERT, "明天开会");
        TestActivity page = Robolectric.buildActivity(TestActivity.class, push).setup().get();
        assertEquals("通知", text(page, R.id.tv_msg));
        assertEquals("明天开会", text(page, R.id.textJpush));
        // The left button finishes the page and starts JpushMainActivity, which in turn starts
        // StartUpActivity.
        page.findViewById(R.id.btn_left).performClick();
        assertTrue(page.isFinishing());
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(JpushMainActivity.class.getName(), next.getComponent().getClassName());
        JpushMainActivity home = Robolectric.buildActivity(JpushMainActivity.class, next).setup().get();
        assertEquals(StartUpActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());

        // A fresh page is built for each way out, because each one leaves the page finishing.
        page = Robolectric.buildActivity(TestActivity.class, push).setup().get();
        page.findViewById(R.id.btn_right).performClick();
        assertTrue(page.isFinishing());
        page = Robolectric.buildActivity(TestActivity.class, push).setup().get();
        page.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(page.isFinishing());
    }

    @Test
    public void eachNotificationOpensItsOwnTab() {
        MyReceiver receiver = new MyReceiver();
        // The tab number doubles as the notification id. Both notifications are therefore kept,
        // and the lookup by id finds the one whose content intent saves that "tab" extra.
        receiver.showNotification(app, null, "新文件", 1);
        receiver.showNotification(app, null, "新日程", 2);
        NotificationManager notifications = app.getSystemService(NotificationManager.class);
        for (int tab = 1; tab <= 2; tab++)
            assertEquals(tab, shadowOf(shadowOf(notifications).getNotification(tab).contentIntent).getSavedIntent().getIntExtra("tab", -1));
    }

    /**
     * The application's image cache keeps at most 100 files, dropping the least recently used.
     * Twice that many are saved, as the tests share the one image loader.
     */
    @Test
    public void theImageCacheDropsItsOldestImageOverItsFileCount() throws IOException {
        DiskCache cache = ImageLoader.getInstance().getDiskCache();
        for (int i = 0; i < 200; i++)
            cache.save("file:///sdcard/DCIM/" + i + ".jpg", new ByteArrayInputStream(new byte[]{1}), null);
        // Eviction can happen after save returns, so the test idles until the first image's file
        // is gone or unknown to the cache.
        waitFor("the oldest image to leave the cache", () -> {
            File oldest = cache.get("file:///sdcard/DCIM/0.jpg");
            return oldest == null || !oldest.exists();
        });
    }
}
