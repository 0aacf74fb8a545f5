/*
 * Declares the Retrofit call for the chat list icon's red badge, which posts a GetRedBadgeRequest
 * as the body.
 */
package com.dalveren.friends.relation.phone_contact_relation.net.api

import com.dalveren.app.application.ShopeeApplication
import com.dalveren.friendcommon.base.net.BaseDataResponse
import com.dalveren.friends.status.service.bean.GetRedBadgeRequest
import com.dalveren.friends.status.service.bean.GetRedBadgeResponse
import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.POST

/**
 * The contact friends endpoints, on the app's server.
 */
interface ContactFriendApi {
    @POST("api/friends/contact/chat_list_icon_red_badge")
    fun getChatListIconRedBadgeInfo(@Body request: GetRedBadgeRequest): Call<BaseDataResponse<GetRedBadgeResponse>>

    companion object {
        // Builds a fresh proxy on each call, and the !! throws when the app component is null. A
        // returned Call sends nothing until it is executed or enqueued.
        fun getInstance(): ContactFriendApi =
            ShopeeApplication.get().appComponent!!.retrofit().create(ContactFriendApi::class.java)
    }
}
