/*
 * Callback pair for an HTTP network call: onResponse gets the response and may throw IOException,
 * and onFailure gets the IOException that ended the call.
 */
package com.dalveren.shopeenetwork.common.http;

import com.dalveren.shopeenetwork.common.NetworkCall;

import java.io.IOException;

import org.jetbrains.annotations.NotNull;

public interface HttpCallback {
    void onResponse(@NotNull NetworkCall<HttpRequest, HttpResponse2> networkCall, @NotNull HttpResponse2 httpResponse2) throws IOException;

    void onFailure(@NotNull NetworkCall<HttpRequest, HttpResponse2> networkCall, @NotNull IOException e);
}
