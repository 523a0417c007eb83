/*
 * Tests the exchange home tab and its search screen with ExchangeBase helpers. The users'
 * documents on the test backend set up the to-sign and to-audit counts, the paging of the list,
 * the empty panel and the search matches. One test destroys the main screen before broadcasting
 * the count refresh and passes only if nothing throws while the looper settles.
 */
package com.belledor.express.exchange;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.belledor.express.MainActivity;
import com.belledor.express.R;

import common.MyConstant;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

/** The exchange tab and the search of one's documents. */
public class ExchangeHomeTest extends ExchangeBase {

    @Test
    public void homeShowsDocumentsAndCountsReloadsPageByPageAndOpensRows() {
        openHome("zhangsan"); // creator of 5 and 1 (passed), receives 3 (unread); auditor of 2 (pending)
        // The counts appear only after their reply, so the test waits before reading them.
        waitFor("the counts", () -> home.tv_audit_num.isShown());
        assertEquals("1", home.tv_sign_num.getText().toString());
        assertEquals("1", home.tv_audit_num.getText().toString());
        int shown = rows(home.recyler);
        assertEquals(3, shown);
        // With two a page, the three documents span pages 1 and 2. The wait below expects the
        // document 1 row and the same three rows, so the reload must bring page 2 in as well.
        home.myPage.setIntPageSize(2); // two a page: the third document is on page 2
        home.swipe.setRefreshing(true); // the pull
        // setRefreshing(true) does not notify the listener, so the pull's handler is called
        // directly.
        home.onRefresh();
        waitFor("the reload", () -> !home.swipe.isRefreshing());
        waitFor("the second page", () -> row(home.recyler, "秋季开学") != null && rows(home.recyler) == shown);
        View passed = row(home.recyler, "秋季开学");
        assertEquals("通过", text(passed, R.id.tv_state));
        Intent detail = click(main, passed);
        assertStarts(DocDetailActivity.class, detail);
        assertEquals("1", detail.getStringExtra("docId"));
    }

    @Test
    public void aClosedHomeTabNoLongerHearsTheCountBroadcast() {
        login("zhangsan", "123456");
        ActivityController<MainActivity> screen = Robolectric.buildActivity(MainActivity.class).setup();
        DocExchangeFragment tab = (DocExchangeFragment) screen.get().getSupportFragmentManager().getFragments().get(0);
        waitFor("the counts", () -> tab.tv_audit_num.isShown());
        // Runs the lifecycle down in order so the fragment is detached before the broadcast.
        screen.pause().stop().destroy();
        app.sendBroadcast(new Intent(MyConstant.refrushDocNum));
        // There is no assertion; the test fails only if handling the broadcast throws while the
        // looper runs.
        settle(500); // the dead tab would ask for the counts and send on from a detached fragment
    }

    @Test
    public void aUserWithoutDocumentsSeesTheEmptyPanel() {
        openHome("wujiu");
        assertTrue(home.getView().findViewById(R.id.llShowNone).isShown());
        // With no documents, the to-sign count stays hidden.
        assertFalse(home.tv_sign_num.isShown());
    }

    @Test
    public void searchListsMatchesClearsOpensAndLeavingReloadsHome() {
        openHome("wangwu");
        // The intent is kept so the search's result can be handed back to the main screen later.
        Intent started = click(main, home.linear_search);
        ExchangeSearchActivity search = start(started);
        EditText box = search.findViewById(R.id.search);
        box.setText("通知");
        waitForRow(search.recyler, "校园安全");
        assertEquals(3, rows(search.recyler)); // 5, 2 and 1 of wangwu's 5, 3, 2, 1
        box.setText("没有这样的文件");
        waitFor("no match", () -> rows(search.recyler) == 0);
        assertTrue(search.findViewById(R.id.llShowNone).isShown());
        // The box is cleared before the reply for "安全" arrives, so the late reply must neither
        // fill the list nor leave the spinner running.
        box.setText("安全");
        box.setText(""); // cleared before the reply
        settle(500);
        assertEquals(0, rows(search.recyler));
        assertFalse(search.swipe.isRefreshing());
        box.setText("培训");
        click(search, waitForRow(search.recyler, "教师培训"));
        // The clear button empties both the box and the result list.
        search.findViewById(R.id.ll_clear).performClick();
        assertEquals("", box.getText().toString());
        assertEquals(0, rows(search.recyler));
        // Leaving finishes the search, and handing its result back makes the home tab start a
        // reload, seen as refreshing.
        search.findViewById(R.id.btn_left).performClick();
        handBack(main, started, search);
        assertTrue(home.swipe.isRefreshing());
        waitFor("the reload", () -> !home.swipe.isRefreshing());
    }

    /**
     * Also used by the publish and sign tests to read a row's state text.
     */
    static String text(View row, int id) {
        return ((android.widget.TextView) row.findViewById(id)).getText().toString();
    }
}
