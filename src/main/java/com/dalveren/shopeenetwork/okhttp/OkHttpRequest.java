/*
 * Sends one okhttp Request synchronously on the given client, then returns its status code and
 * body text as an HttpResponse2.
 */
package com.dalveren.shopeenetwork.okhttp;

import com.dalveren.shopeenetwork.common.http.HttpRequest;
import com.dalveren.shopeenetwork.common.http.HttpResponse2;

import java.io.IOException;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * An HTTP request that okhttp sends; execute() blocks until the response is read.
 */
public class OkHttpRequest implements HttpRequest {
    private final OkHttpClient client;
    private final Request request;

    public OkHttpRequest(OkHttpClient client, Request request) {
        this.client = client;
        this.request = request;
    }

    public HttpResponse2 execute() throws IOException {
        // try-with-resources closes the response only after the body has been read, which frees
        // its connection.
        try (Response response = client.newCall(request).execute()) {
            ResponseBody body = response.body();
            // A missing body yields a null body text, not an empty one.
            return new HttpResponse2(response.code(), body == null ? null : body.string());
        }
    }
}
