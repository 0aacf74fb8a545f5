/*
 * Groups the OkHttp client, the request data, two callbacks and the call state for one request.
 * The constructor sets only the client and the data, so the other public fields are assigned
 * afterward.
 */
package com.dalveren.sz.common.ussupload.network;

import com.dalveren.sz.common.ussupload.callback.RequestCallback;
import com.dalveren.sz.common.ussupload.callback.UploadCallback;

import okhttp3.OkHttpClient;

public final class RequestHolder<T> {

    public OkHttpClient client;

    public T data;

    /**
     * Uses the raw type, so the compiler does not check its type arguments against the data held
     * here.
     */
    public UploadCallback callback;
    public RequestCallback errorCallback;

    public CallState state;

    public RequestHolder(OkHttpClient client, T data) {
        this.client = client;
        this.data = data;
    }
}
