/*
 * Sends form POST requests through OkHttpUtils, carrying either plain fields or fields with files.
 * Each request carries the session id both as a header and as a JSESSIONID cookie, along with a
 * fixed version header, and its result goes to the given callback.
 */
package net;

import android.content.Context;

import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.builder.PostFormBuilder;
import com.zhy.http.okhttp.callback.Callback;
import com.zhy.http.okhttp.callback.StringCallback;

import java.io.File;
import java.util.Map;

public class OkHttpCommon {
    //请求操作
    public void execute(Context context,String sessionId, Map<String, String> params, String url, String TAG,StringCallback TaskCallBack) {
        // Tagging with the URL puts all requests to the same address under one tag. Timeouts are
        // in milliseconds: 40 s to connect, 60 s to read and 30 s to write.
        OkHttpUtils.post().url(url).tag(url)
                .params(params)
                .addHeader("Content-Type","application/x-www-form-urlencoded")
                .addHeader("Charset","UTF-8")
                .addHeader("sessionId",sessionId)
                .addHeader("Cookie","JSESSIONID="+sessionId)
                .addHeader("version","121")
                .build()
                .connTimeOut(40000l)
                .readTimeOut(60000l)
                .writeTimeOut(30000l)
                .execute(TaskCallBack);
    }

    private String getDesValue(){
        // Math.random()*9000 cast to int gives 0 to 8999, so adding 1000 yields a four-digit
        // number from 1000 to 9999. It is appended, after an underscore, to the current time in
        // milliseconds.
        int desValue = (int)(Math.random()*9000)+1000;
        return System.currentTimeMillis()+"_"+desValue;
    }

    //传递文件
    public void executeFile(Context context,String sessionId, Map<String, String> params, String fileKey, Map<String, File> paramsFile, String url, String TAG, Callback TaskCallBack) {

        // Unlike execute, no Content-Type header is added here, so the builder sets the body type
        // itself while attaching the files in paramsFile under the form name fileKey.
        OkHttpUtils.post().url(url).tag(url)
                .params(params).files(fileKey,paramsFile)
                .addHeader("Charset","UTF-8")
                .addHeader("sessionId",sessionId)
                .addHeader("Cookie","JSESSIONID="+sessionId)
                .addHeader("version","121")
                .build()
                .connTimeOut(40000l)
                .readTimeOut(60000l)
                .writeTimeOut(30000l)
                .execute(TaskCallBack);
    }

}
