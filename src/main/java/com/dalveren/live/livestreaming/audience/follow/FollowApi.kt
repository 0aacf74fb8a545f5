package com.dalveren.live.livestreaming.audience.follow

import com.dalveren.live.livestreaming.audience.follow.entity.FollowStatusEntity
import com.dalveren.live.network.retrofit.entity.ApiResult
import retrofit2.Call
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query

/** The live server's API for following a streamer. */
interface FollowApi {
    /** Whether the viewer follows the streamer's shop. */
    @GET("live/follow/status")
    fun getFollowStatus(@Query("shop_id") shopId: Long): Call<ApiResult<FollowStatusEntity>>

    /** The viewer follows the streamer's shop; the answer is the status after it. */
    @POST("live/follow")
    fun follow(@Query("shop_id") shopId: Long): Call<ApiResult<FollowStatusEntity>>
}
