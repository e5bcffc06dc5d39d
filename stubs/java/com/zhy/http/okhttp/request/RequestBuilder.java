// Stand-in for okhttputils' PostFormBuilder/GetBuilder: collects url, params and files into an okhttp Request.
package com.zhy.http.okhttp.request;

import com.squareup.okhttp.FormEncodingBuilder;
import com.squareup.okhttp.HttpUrl;
import com.squareup.okhttp.MediaType;
import com.squareup.okhttp.MultipartBuilder;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.RequestBody;

import java.io.File;
import java.util.LinkedHashMap;
import java.util.Map;

public class RequestBuilder {
    private static final MediaType OCTET_STREAM = MediaType.parse("application/octet-stream");

    private final boolean post;
    private String url;
    private final Map<String, String> params = new LinkedHashMap<String, String>();
    /** Created by the first addFile; the request is then sent as multipart. */
    private MultipartBuilder multipart;

    public RequestBuilder(boolean post) {
        this.post = post;
    }

    public RequestBuilder url(String url) {
        this.url = url;
        return this;
    }

    public RequestBuilder addParams(String key, String value) {
        params.put(key, value);
        return this;
    }

    public RequestBuilder addFile(String name, String filename, File file) {
        if (multipart == null) {
            multipart = new MultipartBuilder().type(MultipartBuilder.FORM);
        }
        // Every file part is typed application/octet-stream, where okhttputils guesses the type
        // from the filename; files also precede the params that build adds, while okhttputils puts
        // params first.
        multipart.addFormDataPart(name, filename, RequestBody.create(OCTET_STREAM, file));
        return this;
    }

    public RequestCall build() {
        Request.Builder request = new Request.Builder();
        if (!post) {
            HttpUrl.Builder httpUrl = HttpUrl.parse(url).newBuilder();
            for (Map.Entry<String, String> param : params.entrySet()) {
                httpUrl.addQueryParameter(param.getKey(), param.getValue());
            }
            return new RequestCall(request.url(httpUrl.build()).get().build());
        }
        RequestBody body;
        if (multipart != null) {
            for (Map.Entry<String, String> param : params.entrySet()) {
                multipart.addFormDataPart(param.getKey(), param.getValue());
            }
            body = multipart.build();
        } else {
            FormEncodingBuilder form = new FormEncodingBuilder();
            for (Map.Entry<String, String> param : params.entrySet()) {
                form.add(param.getKey(), param.getValue());
            }
            body = form.build();
        }
        return new RequestCall(request.url(url).post(body).build());
    }
}
