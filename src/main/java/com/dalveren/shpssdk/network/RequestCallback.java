package com.dalveren.shpssdk.network;

import com.dalveren.shpssdk.network.http.HttpResponse;

/**
 * Outcome of one request of the security SDK; onFinish follows either answer.
 */
public interface RequestCallback {

    void onSuccess(HttpResponse response);

    void onError(int code, String msg);

    void onFinish();
}
