package com.dalveren.iv.utils;

import java.util.Map;

import okhttp3.RequestBody;
import retrofit2.Call;
import retrofit2.http.HeaderMap;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.PartMap;
import retrofit2.http.Url;

/** Uploads an iv log with its file to the tracker. */
public interface UploadService {
    @Multipart
    @POST
    Call<Object> send(@Url String trackerUrl, @HeaderMap Map<String, String> headers,
                      @PartMap Map<String, RequestBody> parts);
}
