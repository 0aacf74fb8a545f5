package com.dalveren.iv.utils;

import retrofit2.Response;

/** Gives the tracker's nonce and token for a log upload and receives the upload's outcome. */
public interface DataTrackerCallback {
    String getNonce();

    String getToken();

    void onComplete(Response<Object> response);

    void onException(Exception e);
}
