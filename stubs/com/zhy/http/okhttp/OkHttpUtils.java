// Stand-in for the okhttputils library (com.zhy:okhttputils), which no registry here serves:
// only what net/OkHttpCommon calls. Requests go out through the served OkHttp 3.12.
package com.zhy.http.okhttp;

import android.os.Handler;
import android.os.Looper;

import com.zhy.http.okhttp.builder.PostFormBuilder;

import okhttp3.OkHttpClient;

public class OkHttpUtils {
    // One default client for every request; RequestCall derives a copy when timeouts are set.
    static final OkHttpClient client = new OkHttpClient();
    // Callbacks are delivered on the Android main thread.
    static final Handler mainHandler = new Handler(Looper.getMainLooper());

    public static PostFormBuilder post() {
        return new PostFormBuilder();
    }
}
