// Stand-in for okhttputils' Callback: the steps of one request, see RequestCall.execute for the threads.
package com.zhy.http.okhttp.callback;

import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

public abstract class Callback<T> {

    /** Called on the calling thread just before the request is sent; does nothing by default. */
    public void onBefore(Request request) {
    }

    /** Called on the background thread with a 2xx response; an exception turns into onError. */
    public abstract T parseNetworkResponse(Response response) throws Exception;

    public abstract void onResponse(T response);

    public abstract void onError(Request request, Exception e);

    /** Called on the main thread after onResponse or onError; does nothing by default. */
    public void onAfter() {
    }
}
