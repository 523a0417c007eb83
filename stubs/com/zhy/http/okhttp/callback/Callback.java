// Stand-in for the okhttputils library (com.zhy:okhttputils): the answer callback that
// net/OkHttpCommon passes to execute. All three methods are called on the main thread.
package com.zhy.http.okhttp.callback;

import okhttp3.Call;
import okhttp3.Response;

public abstract class Callback<T> {
    /** Turns a 2xx answer into the value for onResponse; runs on OkHttp's thread. */
    public abstract T parseResponse(Response response, int id) throws Exception;

    public abstract void onError(Call call, Exception e, int id);

    public abstract void onResponse(T response, int id);

    /** Upload progress of a multipart request: progress from 0 to 1 of total bytes. */
    public void inProgress(float progress, long total, int id) {
    }
}
