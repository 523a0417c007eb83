// Stand-in for the okhttputils library (com.zhy:okhttputils): the POST builder that
// net/OkHttpCommon chains. A form body, or a multipart body when files are given.
package com.zhy.http.okhttp.builder;

import com.zhy.http.okhttp.RequestCall;

import java.io.File;
import java.net.URLConnection;
import java.util.LinkedHashMap;
import java.util.Map;

import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.Request;
import okhttp3.RequestBody;

/**
 * Collects URL, tag, headers, params and files, then build posts a plain form body when files are
 * null or empty, otherwise a multipart form whose file parts take a type guessed from each entry
 * key, else octet-stream.
 */
public class PostFormBuilder {
    private final Request.Builder request = new Request.Builder();
    private final Map<String, String> params = new LinkedHashMap<>();
    private String fileKey;
    private Map<String, File> files;

    public PostFormBuilder url(String url) {
        request.url(url);
        return this;
    }

    public PostFormBuilder tag(Object tag) {
        request.tag(tag);
        return this;
    }

    public PostFormBuilder params(Map<String, String> params) {
        this.params.putAll(params);
        return this;
    }

    /** Each entry is sent as a part named key, with the entry's key as file name. */
    public PostFormBuilder files(String key, Map<String, File> files) {
        fileKey = key;
        this.files = files;
        return this;
    }

    public PostFormBuilder addHeader(String name, String value) {
        request.addHeader(name, value);
        return this;
    }

    public RequestCall build() {
        RequestBody body;
        if (files == null || files.isEmpty()) {
            FormBody.Builder form = new FormBody.Builder();
            for (Map.Entry<String, String> e : params.entrySet())
                form.add(e.getKey(), e.getValue());
            body = form.build();
        } else {
            MultipartBody.Builder multipart = new MultipartBody.Builder().setType(MultipartBody.FORM);
            for (Map.Entry<String, String> e : params.entrySet())
                multipart.addFormDataPart(e.getKey(), e.getValue());
            for (Map.Entry<String, File> e : files.entrySet()) {
                String type = URLConnection.guessContentTypeFromName(e.getKey());
                MediaType mediaType = MediaType.parse(type != null ? type : "application/octet-stream");
                multipart.addFormDataPart(fileKey, e.getKey(), RequestBody.create(mediaType, e.getValue()));
            }
            body = multipart.build();
        }
        return new RequestCall(request.post(body).build());
    }
}
