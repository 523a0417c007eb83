/*
 * Robolectric tests for screens and helpers the other tests don't reach: the text editor activity,
 * the picture viewer, the SMS code sender with its countdown button, the popup window manager and
 * the list loading footer. Each test builds its own host activity or intent and acts through
 * clicks and text. Before asserting, it advances the main looper with settle, waitFor or idleFor,
 * so that posted work and timers run.
 */
package common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.belledor.express.R;

import java.time.Duration;
import java.util.Arrays;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowContentResolver;

import support.AppTestBase;
import support.QueryProvider;

public class UnopenedScreensTest extends AppTestBase {

    @Test
    public void theEditorKeepsItsLimitAndReturnsTheText() {
        // The editor is given a title, a starting text, a limit of 5 characters and request code
        // 7, which it hands back as its result code.
        Intent intent = new Intent(app, Comm_MyEditActivity.class).putExtra("title", "姓名").putExtra("txt", "王五")
                .putExtra("inputMax", 5).putExtra("requestCode", 7);
        Comm_MyEditActivity page = start(intent);
        assertEquals("姓名", text(page, R.id.tv_msg));
        EditText edit = (EditText) page.findViewById(R.id.myedit);
        assertEquals("王五", edit.getText().toString());
        page.findViewById(R.id.ll_clear).performClick();
        assertEquals("", edit.getText().toString());
        // The input is a space plus six characters, seven in all. Only the first five, " 一二三四",
        // are kept, so the leading space counts toward the limit and the counter reads 5/5.
        edit.setText(" 一二三四五六");
        assertEquals(" 一二三四", edit.getText().toString());
        assertEquals(View.VISIBLE, page.findViewById(R.id.showNum).getVisibility());
        assertEquals("5/5", text(page, R.id.showNum));
        page.findViewById(R.id.btn_right).performClick();
        assertTrue(page.isFinishing());
        assertEquals(7, shadowOf(page).getResultCode());
        // The "name" extra comes back without the leading space, so the text is trimmed before it
        // is returned.
        assertEquals("一二三四", shadowOf(page).getResultIntent().getStringExtra("name"));
    }

    @Test
    public void showPictureStarts() {
        // The picture viewer is started with no extras and only has to survive setup without
        // finishing.
        assertFalse(Robolectric.buildActivity(ShowPicture.class).setup().get().isFinishing());
    }

    @Test
    public void smsCodeIsSentAndTheButtonCountsDown() {
        Activity host = Robolectric.setupActivity(Activity.class);
        TextView send = new TextView(host);
        TextView phone = new TextView(host);
        EditText code = new EditText(host);
        // The phone's inbox: the code's SMS arrives once it is sent.
        String[] inbox = {""};
        // Registered under the "sms" authority, this provider answers every query with an empty
        // cursor until the inbox holds a message, then with one row. That row has four values, so
        // the query must ask for exactly four columns or addRow throws.
        ShadowContentResolver.registerProviderInternal("sms", new QueryProvider() {
            @Override
            public Cursor query(Uri uri, String[] columns, String where, String[] args, String order) {
                MatrixCursor cursor = new MatrixCursor(columns);
                if (!inbox[0].isEmpty()) cursor.addRow(new Object[]{1, "10690", null, inbox[0]});
                return cursor;
            }
        });
        MobilesSndSms sms = new MobilesSndSms(host, host, send, code, "1", "0");
        sms.SendByServices(phone, null);
        // A seven-digit number is refused: after 300 ms of idling, isSend is still false.
        phone.setText("1380000");
        send.performClick();
        settle(300);
        assertFalse(sms.isSend);
        phone.setText("13800000006");
        send.performClick();
        // With an eleven-digit number, waitFor idles until isSend turns true. The code is then six
        // digits, a sessionId is saved in the "data" preferences, and the button shows the seconds
        // left: 60, or 59 if a tick has already passed.
        waitFor("the code", () -> sms.isSend);
        assertTrue(sms.code.matches("\\d{6}"));
        assertFalse(app.getSharedPreferences("data", Context.MODE_PRIVATE).getString("sessionId", "").isEmpty());
        assertTrue(send.getText().toString().matches("(60|59) .*"));
        // Once the message is in the inbox, one second of looper time is enough for the sender to
        // read it and copy the code into the code field.
        inbox[0] = "【文件快递】您的验证码：" + sms.code + "，请勿告诉他人。";
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(sms.code, code.getText().toString());
        // After 61 more seconds the countdown has run out: isSend is false again and the button no
        // longer starts with a number of seconds.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
        assertFalse(sms.isSend);
        assertFalse(send.getText().toString().matches("\\d+ .*"));

    }

    @Test
    public void thePopupTogglesDimsTheScreenWhileShownAndSitsAboveItsAnchor() {
        Activity host = Robolectric.setupActivity(Activity.class);
        TextView content = new TextView(host);
        boolean[] dismissed = {false};
        // While shown, the popup dims the host window to alpha 0.3. Calling showAsLocation again
        // on the shown popup dismisses it, fires the listener and restores alpha 1.
        PopupWindowManager popup = new PopupWindowManager(content, host, 0, null);
        popup.setOnPopupWindowDismiss(() -> dismissed[0] = true);
        popup.showAsLocation(Gravity.CENTER, 0, 0);
        assertTrue(content.isShown());
        assertEquals(0.3f, host.getWindow().getAttributes().alpha, 0.001f);
        popup.showAsLocation(Gravity.CENTER, 0, 0);
        assertTrue(dismissed[0]);
        assertEquals(1f, host.getWindow().getAttributes().alpha, 0.001f);

        PopupWindowManager undimmed = new PopupWindowManager(new TextView(host), host, 0, null);
        // With the black background turned off, showing the popup leaves the window alpha at 1.
        undimmed.setIsBgBlack(false);
        undimmed.showAsLocation(Gravity.CENTER, 0, 0);
        assertEquals(1f, host.getWindow().getAttributes().alpha, 0.001f);
        undimmed.dismiss();

        // A wrap-content title popup sits just above its anchor.
        FrameLayout root = new FrameLayout(host);
        TextView anchor = new TextView(host);
        FrameLayout.LayoutParams at = new FrameLayout.LayoutParams(100, 50);
        at.topMargin = 400;
        root.addView(anchor, at);
        host.setContentView(root);
        // Idling lays out the root first, so the anchor has a screen position before the popup is
        // placed against it.
        shadowOf(Looper.getMainLooper()).idle();
        TextView title = new TextView(host);
        title.setText("标题");
        new PopupWindowManager(title, host, 0, null).showAsLocationTitle(anchor, 0, 0, 0, 0);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(title.isShown());
        int[] anchorAt = new int[2];
        anchor.getLocationOnScreen(anchorAt);
        View window = title.getRootView();
        // The popup window's y plus its height equals the anchor's top on screen. With zero
        // offsets, showAsLocationTitle puts the popup's bottom edge at the anchor's top.
        assertEquals(anchorAt[1], ((WindowManager.LayoutParams) window.getLayoutParams()).y + window.getHeight());
    }

    @Test
    public void theLoadingFooterIsAddedOnceAndRemoved() {
        Activity host = Robolectric.setupActivity(Activity.class);
        ListView list = new ListView(host);
        FoolderView.SetFooderView(list, host);
        // The second call must not add a second footer, so after the adapter is set the count is
        // 1. RemoveFooderView then takes it to 0.
        FoolderView.SetFooderView(list, host);
        list.setAdapter(new ArrayAdapter<>(host, android.R.layout.simple_list_item_1, Arrays.asList("a")));
        assertEquals(1, list.getFooterViewsCount());
        FoolderView.RemoveFooderView(list);
        assertEquals(0, list.getFooterViewsCount());
    }
}
