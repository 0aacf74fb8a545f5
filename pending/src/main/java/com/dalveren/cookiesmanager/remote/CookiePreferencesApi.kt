/*
 * Declares four Retrofit calls to the account cookie-preference endpoints. Each returns an
 * unexecuted Call<CookiePreferencesResponse>, so nothing is sent until the caller executes or
 * enqueues it. Every method takes a nullable sapType and sends it as the X-SAP-Type header, which
 * Retrofit leaves out when the value is null.
 */
package com.dalveren.cookiesmanager.remote

import com.dalveren.cookiesmanager.remote.request.CookieActionRequest
import com.dalveren.cookiesmanager.remote.request.SetPreferencesRequest
import com.dalveren.cookiesmanager.remote.response.CookiePreferencesResponse
import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.POST
import retrofit2.http.Query

interface CookiePreferencesApi {
    @POST("api/v4/account/cookie_set_preferences")
    fun setCookiePreferences(
            @Body request: SetPreferencesRequest,
            @Header("X-SAP-Type") sapType: Int?
    ): Call<CookiePreferencesResponse>

    /**
     * A GET carries no body, so the preference version is sent as the version query parameter
     * instead of a request object.
     */
    @GET("api/v4/account/cookie_get_preferences")
    fun getCookiePreferences(
            @Query(value = "version") version: Int,
            @Header("X-SAP-Type") sapType: Int?
    ): Call<CookiePreferencesResponse>

    /**
     * Accept-all and reject-all share the CookieActionRequest body type, which only carries a
     * version number.
     */
    @POST("api/v4/account/cookie_accept_all")
    fun acceptAllCookies(
            @Body request: CookieActionRequest,
            @Header("X-SAP-Type") sapType: Int?
    ): Call<CookiePreferencesResponse>

    @POST("api/v4/account/cookie_reject_all")
    fun rejectAllCookies(
            @Body request: CookieActionRequest,
            @Header("X-SAP-Type") sapType: Int?
    ): Call<CookiePreferencesResponse>
}
