/*
 * A Retrofit call that posts a JSON report to a tracker, with user and device ids as headers.
 */
package com.dalveren.iv.utils;

import com.google.gson.JsonObject;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.Url;

/** Sends an iv error report to the tracker. */
public interface LogService {
    /**
     * No path here: each call passes the tracker URL itself.
     */
    @POST
    Call<Object> send(@Url String trackerUrl, @Header("user-id") String userID,
                      @Header("device-id") String deviceID, @Body JsonObject body);
}
