package com.belledor.express.exchange;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.belledor.express.MainActivity;
import com.belledor.express.R;

import java.time.Duration;

import support.AppTestBase;

/** Helpers of the exchange tests: the home tab after a login, rows by title, results handed back. */
public abstract class ExchangeBase extends AppTestBase {

    protected MainActivity main;
    protected DocExchangeFragment home;

    /** Logs in and waits for the exchange tab's list. */
    protected void openHome(String user) {
        login(user, "123456");
        main = start(new Intent(app, MainActivity.class));
        home = (DocExchangeFragment) main.getSupportFragmentManager().getFragments().get(0);
        waitFor("the home list", () -> rows(home.recyler) > 0 || home.getView().findViewById(R.id.llShowNone).isShown());
    }

    /** Lets the views lay out (RecyclerView and ListView fill their rows on layout). */
    protected static void frame() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    protected static int rows(RecyclerView list) {
        frame();
        return list.getAdapter() == null ? 0 : list.getChildCount();
    }

    /** The first row view under the root showing a TextView whose text contains part, or null. */
    protected static View row(ViewGroup list, String part) {
        frame();
        for (int i = 0; i < list.getChildCount(); i++) {
            if (find(list.getChildAt(i), part) != null) {
                return list.getChildAt(i);
            }
        }
        return null;
    }

    /** The first TextView under v whose text contains part, or null. */
    protected static TextView find(View v, String part) {
        if (v instanceof TextView && ((TextView) v).getText().toString().contains(part)) {
            return (TextView) v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                TextView t = find(((ViewGroup) v).getChildAt(i), part);
                if (t != null) {
                    return t;
                }
            }
        }
        return null;
    }

    protected static View waitForRow(ViewGroup list, String part) {
        View[] r = new View[1];
        waitFor("a row with " + part, () -> (r[0] = row(list, part)) != null);
        return r[0];
    }

    /** Clicks the view and returns the activity it starts. */
    protected Intent click(Activity from, View v) {
        v.performClick();
        return waitForStarted(from);
    }

    protected static void assertStarts(Class<?> screen, Intent intent) {
        if (intent == null) {
            fail("nothing started");
        }
        assertEquals(screen.getName(), intent.getComponent().getClassName());
    }

    /** Hands the finished child's result back to the activity that started it with this intent. */
    protected static void handBack(Activity parent, Intent started, Activity child) {
        if (!child.isFinishing()) {
            fail(child.getClass().getSimpleName() + " did not finish");
        }
        shadowOf(parent).receiveResult(started, shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
    }
}
