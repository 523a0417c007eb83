package com.belledor.express.approval;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.belledor.express.MainActivity;
import com.belledor.express.R;


import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.robolectric.Robolectric;

import support.AppTestBase;

/** Helpers of the approval tests: the approval tab, list rows, pulls, the page's bridge thread, the backend's pages. */
public abstract class ApprovalTestBase extends AppTestBase {

    /** Logs in and opens the second tab, as a user taps it. */
    protected MainActivity approvalTab(String account) {
        login(account, "123456");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((ViewGroup) main.findViewById(R.id.navigation)).getChildAt(1).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        return main;
    }

    protected static DocApprovalFragment tab(MainActivity main) {
        for (Fragment f : main.getSupportFragmentManager().getFragments())
            if (f instanceof DocApprovalFragment) return (DocApprovalFragment) f;
        throw new AssertionError("no approval tab");
    }

    /** The shown rows as "title|stream(kind)|time|state". */
    public static List<String> rows(RecyclerView list) {
        list.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 720, 4000);
        List<String> rows = new ArrayList<>();
        for (int k = 0; k < list.getChildCount(); k++) {
            View row = list.getChildAt(k);
            if (row.findViewById(R.id.tv_title) != null)
                rows.add(text(row, R.id.tv_title) + "|" + text(row, R.id.tv_title2) + "|" + text(row, R.id.tv_time) + "|" + text(row, R.id.tv_state));
        }
        return rows;
    }

    /** The row with this title. */
    public static View row(RecyclerView list, String title) {
        int k = 0;
        for (String r : rows(list)) {
            if (r.startsWith(title + "|")) return list.getChildAt(k);
            k++;
        }
        throw new AssertionError("no row " + title + " in " + rows(list));
    }

    static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    /** A pull on the list: the spinner shows and the installed listener is told, as SwipeRefreshLayout does. */
    public static void pull(SwipeRefreshLayout swipe) throws Exception {
        Field f = SwipeRefreshLayout.class.getDeclaredField("mListener");
        f.setAccessible(true);
        swipe.setRefreshing(true);
        ((SwipeRefreshLayout.OnRefreshListener) f.get(swipe)).onRefresh();
        waitFor("the spinner to stop", () -> !swipe.isRefreshing());
    }

    /** How many requests for this path the backend has answered (its log). */
    public static long requests(String path) {
        try {
            return Files.readAllLines(Paths.get("target/server/server.log")).stream().filter(l -> l.contains(path + " ")).count();
        } catch (java.io.IOException e) {
            throw new AssertionError(e);
        }
    }

    /** Runs a call of the page's script on the bridge thread, as the WebView does. */
    public static void js(Runnable call) throws InterruptedException {
        Thread t = new Thread(call, "JavaBridge");
        t.start();
        t.join();
        settle(100);
    }

    public String hash() {
        return app.getSharedPreferences("data", Context.MODE_PRIVATE).getString("hash", "");
    }

    /** A backend page as the WebView gets it, with the hash header. */
    public static String page(String url, String hash) throws Exception {
        try (Response r = new OkHttpClient().newCall(new Request.Builder().url(url).header("hash", hash).build()).execute()) {
            assertEquals(url, 200, r.code());
            return r.body().string();
        }
    }
}
