// Stand-in for okhttputils' RequestCall: per-call timeouts, then an asynchronous okhttp call reporting to a Callback.
package com.zhy.http.okhttp.request;

import android.os.Handler;
import android.os.Looper;

import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;
import com.zhy.http.okhttp.callback.Callback;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

public class RequestCall {
    /** Shared client (connection pool, dispatcher); each call runs on a copy carrying its timeouts. */
    private static final OkHttpClient CLIENT = new OkHttpClient();

    private final Request request;
    /** Milliseconds; okhttp's own default of 10 s until set. */
    private long connTimeOut = 10000;
    private long readTimeOut = 10000;
    private long writeTimeOut = 10000;

    RequestCall(Request request) {
        this.request = request;
    }

    public RequestCall connTimeOut(long ms) {
        connTimeOut = ms;
        return this;
    }

    public RequestCall readTimeOut(long ms) {
        readTimeOut = ms;
        return this;
    }

    public RequestCall writeTimeOut(long ms) {
        writeTimeOut = ms;
        return this;
    }

    /**
     * onBefore runs here on the calling thread; parseNetworkResponse runs on okhttp's thread;
     * onResponse or onError, then onAfter, run on the main thread. A non-2xx reply is an error.
     */
    public <T> void execute(final Callback<T> callback) {
        final Handler mainHandler = new Handler(Looper.getMainLooper());
        OkHttpClient client = CLIENT.clone();
        client.setConnectTimeout(connTimeOut, TimeUnit.MILLISECONDS);
        client.setReadTimeout(readTimeOut, TimeUnit.MILLISECONDS);
        client.setWriteTimeout(writeTimeOut, TimeUnit.MILLISECONDS);

        callback.onBefore(request);
        client.newCall(request).enqueue(new com.squareup.okhttp.Callback() {
            @Override
            public void onFailure(Request failed, IOException e) {
                sendError(e);
            }

            @Override
            public void onResponse(Response response) {
                final T result;
                try {
                    if (!response.isSuccessful()) {
                        response.body().close();
                        throw new IOException("request failed, response code " + response.code());
                    }
                    result = callback.parseNetworkResponse(response);
                } catch (Exception e) {
                    sendError(e);
                    return;
                }
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onResponse(result);
                        callback.onAfter();
                    }
                });
            }

            private void sendError(final Exception e) {
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onError(request, e);
                        callback.onAfter();
                    }
                });
            }
        });
    }
}
