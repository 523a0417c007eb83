/*
 * Robolectric tests of the main screen after login. The first tab's badge and the version dialog
 * appear, and each of the four tabs shows only its own fragment. A second Back within the exit
 * window finishes the activity, and destroying it leaves no receiver for the refrushMain action.
 * Detaching and reattaching the first page's fragment leaves the receiver count of each listened
 * broadcast unchanged.
 */
package com.belledor.express;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;

import checkupdate.VersionDialog;

import com.belledor.express.approval.DocApprovalFragment;
import com.belledor.express.exchange.DocExchangeFragment;
import com.belledor.express.me.MeFragment;
import com.belledor.express.richeng.RiChengFragment;

import common.MyConstant;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import support.AppTestBase;

public class MainActivityTest extends AppTestBase {

    @Test
    public void tabsShowTheirPagesWithTheExchangeDotAndTheNewVersion() {
        login("sunqi", "123456");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ViewGroup bar = main.findViewById(R.id.navigation);
        // The badge is the second child of the first tab's view in the navigation bar, so this
        // index path depends on that layout.
        View exchangeBadge = ((ViewGroup) bar.getChildAt(0)).getChildAt(1);
        // sunqi has a document to sign: the first tab gets a dot; the backend offers version 122.
        waitFor("the exchange dot", () -> exchangeBadge.getVisibility() == View.VISIBLE);
        waitFor("the version dialog", () -> ShadowDialog.getLatestDialog() instanceof VersionDialog);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());

        Class<?>[] pages = {DocExchangeFragment.class, DocApprovalFragment.class,
                RiChengFragment.class, MeFragment.class};
        // Walks from the last tab down to the first. After each click, every fragment the manager
        // holds must be visible exactly when its class is that tab's page, and the class's simple
        // name labels a failure.
        for (int tab = 3; tab >= 0; tab--) {
            bar.getChildAt(tab).performClick();
            // Waits until the fragment manager holds at least one fragment before checking
            // visibility.
            waitFor("tab " + tab, () -> false == main.getSupportFragmentManager().getFragments().isEmpty());
            for (Fragment page : main.getSupportFragmentManager().getFragments()) {
                assertEquals(page.getClass().getSimpleName(), page.getClass() == pages[tab], page.isVisible());
            }
        }
    }

    @Test
    public void backTwiceLeavesAndTheScreenLetsGoOfItsReceiver() {
        login("sunqi", "123456");
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = controller.get();
        settle(2100); // a Back in the first two seconds leaves at once
        KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
        // The first Back only shows the exit hint toast and keeps the activity. The second Back,
        // in the same window, finishes it.
        main.onKeyDown(KeyEvent.KEYCODE_BACK, back);
        assertEquals("再按一次退出程序", lastToast());
        assertFalse(main.isFinishing());
        main.onKeyDown(KeyEvent.KEYCODE_BACK, back);
        assertTrue(main.isFinishing());
        // Destroying through the controller runs onDestroy. After that, no registered receiver may
        // still filter on refrushMain.
        controller.destroy();
        assertTrue(shadowOf(app).getRegisteredReceivers().stream().noneMatch(r -> r.intentFilter.hasAction(MyConstant.refrushMain)));
    }

    @Test
    public void aPageWhoseViewIsRebuiltKeepsOneReceiverOfEachBroadcast() {
        login("sunqi", "123456");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        FragmentManager pages = main.getSupportFragmentManager();
        Fragment exchange = pages.getFragments().get(0);
        // These are the three broadcasts the page listens to. "update.photo" is given as a plain
        // string.
        String[] broadcasts = {MyConstant.closeTip, MyConstant.updateCompany, "update.photo"};
        int[] receivers = new int[broadcasts.length];
        // Counts the receivers for each broadcast before the view is rebuilt.
        for (int i = 0; i < broadcasts.length; i++)
            receivers[i] = shadowOf(app).getReceiversForIntent(new Intent(broadcasts[i])).size();
        // Detach and attach, each committed synchronously, tear down and rebuild the fragment's
        // view. Equal counts afterwards mean receivers registered with the view do not pile up.
        pages.beginTransaction().detach(exchange).commitNow();
        pages.beginTransaction().attach(exchange).commitNow();
        for (int i = 0; i < broadcasts.length; i++)
            assertEquals(broadcasts[i], receivers[i], shadowOf(app).getReceiversForIntent(new Intent(broadcasts[i])).size());
    }
}
