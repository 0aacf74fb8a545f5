/*
 * Declares a Retrofit endpoint that POSTs a prebuilt RequestBody with a protobuf content type and
 * maps the reply to ReportResponse.
 */
package com.dalveren.live.livewrapper.sztrackingkit.base.net;

import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Headers;
import retrofit2.http.POST;

public interface ReportApi {
    @Headers("Content-Type:application/x-protobuf")
    @POST("apmapi/v1/event")
    Call<ReportResponse> reportEvents(@Body RequestBody events);
}
