// Stand-in for okhttputils' OkHttpUtils: entry point for POST/GET request builders run on okhttp 2.7.5.
package com.zhy.http.okhttp;

import com.zhy.http.okhttp.request.RequestBuilder;

public class OkHttpUtils {

    /** POST: a form, or multipart as soon as a file is added. */
    public static RequestBuilder post() {
        return new RequestBuilder(true);
    }

    /** GET: params go into the query string. */
    public static RequestBuilder get() {
        return new RequestBuilder(false);
    }
}
