/*
 * Callback that receives the parsed reply object, or null, together with the HTTP status code.
 */
package com.loopj.request;

public interface DataHandle {
    public void call(Object data, int code);
}
