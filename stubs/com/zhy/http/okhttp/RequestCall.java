// Stand-in for the okhttputils library (com.zhy:okhttputils): the built call that
// PostFormBuilder.build() returns, with the timeouts and execute that net/OkHttpCommon calls.
package com.zhy.http.okhttp;

import com.zhy.http.okhttp.callback.Callback;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okio.Buffer;
import okio.BufferedSink;
import okio.ForwardingSink;
import okio.Okio;

public class RequestCall {
    private final Request request;
    private long connTimeOut, readTimeOut, writeTimeOut;

    public RequestCall(Request request) {
        this.request = request;
    }

    public RequestCall connTimeOut(long millis) {
        connTimeOut = millis;
        return this;
    }

    public RequestCall readTimeOut(long millis) {
        readTimeOut = millis;
        return this;
    }

    public RequestCall writeTimeOut(long millis) {
        writeTimeOut = millis;
        return this;
    }

    /** Runs the request in the background; every callback reaches the main thread. */
    public void execute(final Callback callback) {
        // A null callback makes this stub throw, where okhttputils falls back to a default
        // callback; the onBefore and onAfter calls that okhttputils makes around a request do not
        // happen here.
        OkHttpClient.Builder builder = OkHttpUtils.client.newBuilder();
        if (connTimeOut > 0) builder.connectTimeout(connTimeOut, TimeUnit.MILLISECONDS);
        if (readTimeOut > 0) builder.readTimeout(readTimeOut, TimeUnit.MILLISECONDS);
        if (writeTimeOut > 0) builder.writeTimeout(writeTimeOut, TimeUnit.MILLISECONDS);
        Request request = this.request;
        // A multipart upload reports how much of its body has been written.
        if (request.body() instanceof MultipartBody)
            request = request.newBuilder().post(new ProgressBody(request.body(), callback)).build();
        builder.build().newCall(request).enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                sendError(call, e, callback);
            }

            @Override
            public void onResponse(final Call call, Response response) {
                try {
                    if (!response.isSuccessful()) {
                        sendError(call, new IOException("request to " + call.request().url() + " failed, code is : " + response.code()), callback);
                        return;
                    }
                    // The id given to parseResponse, onResponse, onError and inProgress is always
                    // 0 in this stub, whereas okhttputils passes the id set on the request
                    // builder.
                    final Object result = callback.parseResponse(response, 0);
                    OkHttpUtils.mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onResponse(result, 0);
                        }
                    });
                } catch (Exception e) {
                    sendError(call, e, callback);
                } finally {
                    response.close();
                }
            }
        });
    }

    private static void sendError(final Call call, final Exception e, final Callback callback) {
        OkHttpUtils.mainHandler.post(new Runnable() {
            @Override
            public void run() {
                callback.onError(call, e, 0);
            }
        });
    }

    private static class ProgressBody extends RequestBody {
        private final RequestBody body;
        private final Callback callback;

        ProgressBody(RequestBody body, Callback callback) {
            this.body = body;
            this.callback = callback;
        }

        @Override
        public MediaType contentType() {
            return body.contentType();
        }

        @Override
        public long contentLength() throws IOException {
            return body.contentLength();
        }

        @Override
        public void writeTo(BufferedSink sink) throws IOException {
            final long total = contentLength();
            BufferedSink counting = Okio.buffer(new ForwardingSink(sink) {
                long written;

                @Override
                public void write(Buffer source, long byteCount) throws IOException {
                    super.write(source, byteCount);
                    written += byteCount;
                    final float progress = written * 1f / total;
                    OkHttpUtils.mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            callback.inProgress(progress, total, 0);
                        }
                    });
                }
            });
            body.writeTo(counting);
            counting.flush();
        }
    }
}
