/*
 * Declares the Retrofit GET calls for friends status: the unread status and interaction counts,
 * whether status is enabled, its settings, the red dot display and the campaign. Each returns a
 * Call whose data sits in a BaseDataResponse, and nothing is sent until the Call is executed or
 * enqueued.
 */
package com.dalveren.friends.status.net.api

import com.dalveren.app.application.ShopeeApplication
import com.dalveren.friendcommon.base.net.BaseDataResponse
import com.dalveren.friendcommon.status.net.bean.FriendsStatusSettingsResponse
import com.dalveren.friends.status.net.bean.FriendCampaignResponse
import com.dalveren.friends.status.net.bean.FriendsStatusUpdateData
import com.dalveren.friends.status.net.bean.GetFriendStatusResponse
import com.dalveren.friends.status.net.bean.GetRedDotInfoResponse
import retrofit2.Call
import retrofit2.http.GET
import retrofit2.http.Query

/**
 * The friends status endpoints, on the app's server.
 */
interface FriendStatusApi {
    @GET("api/friends/status/unread_status_count")
    fun getUnreadStatusCount(): Call<BaseDataResponse<FriendsStatusUpdateData>>

    @GET("api/friends/status/unread_interaction_count")
    fun getUnreadInteractionCount(): Call<BaseDataResponse<FriendsStatusUpdateData>>

    @GET("api/friends/status/enable")
    fun getFriendStatusEnable(): Call<BaseDataResponse<GetFriendStatusResponse>>

    @GET("api/friends/status/settings")
    fun getFriendsStatusSettings(): Call<BaseDataResponse<FriendsStatusSettingsResponse>>

    /**
     * sourceType becomes a query parameter, so 2 requests
     * api/friends/status/red_dot_info?source_type=2, relative to the Retrofit base URL.
     */
    @GET("api/friends/status/red_dot_info")
    fun getStatusBubbleDisplayInfo(@Query("source_type") sourceType: Int): Call<BaseDataResponse<GetRedDotInfoResponse>>

    @GET("api/friends/status/campaign")
    fun getCampaignInfo(): Call<BaseDataResponse<FriendCampaignResponse>>

    companion object {
        // A new proxy is made on every call, and the !! throws if the app component is null.
        fun getInstance(): FriendStatusApi =
            ShopeeApplication.get().appComponent!!.retrofit().create(FriendStatusApi::class.java)
    }
}
