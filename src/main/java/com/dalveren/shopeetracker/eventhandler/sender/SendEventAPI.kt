/*
 * Retrofit declaration of the upload calls. Each call takes its full target URL through @Url, so
 * one interface serves every endpoint.
 */
package com.dalveren.shopeetracker.eventhandler.sender

import okhttp3.RequestBody
import okhttp3.ResponseBody
import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.POST
import retrofit2.http.Url

interface SendEventAPI {

    /**
     * A null sapType or contentEncoding leaves that header off the request.
     */
    @POST
    fun send(@Url version:String, @Header("X-SPC-DF") deviceFingerprint: String, @Header(value = "X-SAP-Type") sapType:String?, @Header("Content-Encoding") contentEncoding: String?, @Body body: RequestBody): Call<ResponseBody>
    @POST
    fun sendDDL(@Url version:String, @Body body: RequestBody) :Call<ResponseBody>

    @GET
    fun sendGet(@Url version:String): Call<ResponseBody>
}
