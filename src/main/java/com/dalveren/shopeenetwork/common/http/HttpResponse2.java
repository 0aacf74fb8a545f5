package com.dalveren.shopeenetwork.common.http;

/**
 * An HTTP response of the app's network layer: its status code and its body as text.
 */
public class HttpResponse2 {
    public final int code;
    public final String body;

    public HttpResponse2(int code, String body) {
        this.code = code;
        this.body = body;
    }
}
