/*
 * Declares the Retrofit calls that read and change the contact-hiding setting. Both use one path:
 * GET reads it, POST writes the request body, and the write's reply carries no data.
 */
package com.dalveren.friends.relation.shopee_friend_relation.net.api

import com.dalveren.app.application.ShopeeApplication
import com.dalveren.friendcommon.base.net.BaseDataResponse
import com.dalveren.friendcommon.base.net.BaseResponse
import com.dalveren.friendcommon.phonecontact.net.bean.GetHideFromContactResponse
import com.dalveren.friendcommon.phonecontact.net.bean.SetHideFromContactRequest
import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST

/**
 * The app friends endpoints, on the app's server.
 */
interface ShopeeFriendApi {
    @GET("api/friends/hide_from_contact")
    fun getHideFromContact(): Call<BaseDataResponse<GetHideFromContactResponse>>

    @POST("api/friends/hide_from_contact")
    fun setHideFromContact(@Body request: SetHideFromContactRequest): Call<BaseResponse>

    companion object {
        // Each call builds a new proxy from the app component's Retrofit, and it throws
        // NullPointerException if that component is null.
        fun getInstance(): ShopeeFriendApi =
            ShopeeApplication.get().appComponent!!.retrofit().create(ShopeeFriendApi::class.java)
    }
}
