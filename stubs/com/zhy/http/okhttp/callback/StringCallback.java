// Stand-in for the okhttputils library (com.zhy:okhttputils): a callback that receives the
// answer body as text.
package com.zhy.http.okhttp.callback;

import okhttp3.Response;

public abstract class StringCallback extends Callback<String> {
    @Override
    public String parseResponse(Response response, int id) throws Exception {
        return response.body().string();
    }
}
