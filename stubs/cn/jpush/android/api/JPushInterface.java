// Stand-in for the JPush Android SDK (cn.jpush.android.api.JPushInterface), which no registry
// here serves. There is no push service behind it: it holds the broadcast actions (the ones
// jpush.MyReceiver's filter in AndroidManifest.xml lists) and extra keys that jpush.MyReceiver
// and jpush.TestActivity read, and the page hooks base.BaseActivity calls.
package cn.jpush.android.api;

import android.content.Context;

public class JPushInterface {
    public static final String ACTION_REGISTRATION_ID = "cn.jpush.android.intent.REGISTRATION";
    public static final String ACTION_MESSAGE_RECEIVED = "cn.jpush.android.intent.MESSAGE_RECEIVED";
    public static final String ACTION_NOTIFICATION_RECEIVED = "cn.jpush.android.intent.NOTIFICATION_RECEIVED";
    public static final String ACTION_NOTIFICATION_OPENED = "cn.jpush.android.intent.NOTIFICATION_OPENED";
    public static final String ACTION_RICHPUSH_CALLBACK = "cn.jpush.android.intent.ACTION_RICHPUSH_CALLBACK";

    public static final String EXTRA_REGISTRATION_ID = "cn.jpush.android.REGISTRATION_ID";
    public static final String EXTRA_MESSAGE = "cn.jpush.android.MESSAGE";
    public static final String EXTRA_EXTRA = "cn.jpush.android.EXTRA";
    public static final String EXTRA_ALERT = "cn.jpush.android.ALERT";
    public static final String EXTRA_NOTIFICATION_TITLE = "cn.jpush.android.NOTIFICATION_TITLE";

    /** Page shown; with no push service there is nothing to report. */
    public static void onResume(Context context) {
    }

    /** Page left; with no push service there is nothing to report. */
    public static void onPause(Context context) {
    }
}
