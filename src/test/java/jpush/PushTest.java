package jpush;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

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

import org.junit.Test;
import org.robolectric.Robolectric;

import support.AppTestBase;

public class PushTest extends AppTestBase {

    private static Fragment shown(MainActivity main) {
        for (Fragment f : main.getSupportFragmentManager().getFragments())
            if (f.isVisible()) return f;
        return null;
    }

    @Test
    public void anOpenedPushShowsItsTabAndTheBarFollows() {
        login("wangwu", "123456");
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
        bar.getChildAt(0).performClick();
        settle(100);
        assertTrue(shown(main) instanceof DocExchangeFragment);
    }

    @Test
    public void aReceivedPushSendsItsTabToTheBadgeBroadcast() {
        app.sendBroadcast(new Intent(JPushInterface.ACTION_NOTIFICATION_RECEIVED)
                .putExtra(JPushInterface.EXTRA_EXTRA, "{\"u\": 1}").putExtra(JPushInterface.EXTRA_ALERT, "新文件"));
        settle(100);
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
        page.findViewById(R.id.btn_left).performClick();
        assertTrue(page.isFinishing());
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(JpushMainActivity.class.getName(), next.getComponent().getClassName());
        JpushMainActivity home = Robolectric.buildActivity(JpushMainActivity.class, next).setup().get();
        assertEquals(StartUpActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());

        page = Robolectric.buildActivity(TestActivity.class, push).setup().get();
        page.findViewById(R.id.btn_right).performClick();
        assertTrue(page.isFinishing());
        page = Robolectric.buildActivity(TestActivity.class, push).setup().get();
        page.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(page.isFinishing());
    }
}
