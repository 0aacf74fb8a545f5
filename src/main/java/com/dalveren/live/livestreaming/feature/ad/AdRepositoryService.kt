package com.dalveren.live.livestreaming.feature.ad

import com.dalveren.live.livestreaming.feature.ad.entity.AdInfoEntity
import com.dalveren.live.network.retrofit.entity.ApiResult
import retrofit2.Call
import retrofit2.http.GET
import retrofit2.http.Query

/** The live server's ad API. */
interface AdRepositoryService {
    /** The ad a session's room shows. */
    @GET("live/ad")
    fun getAd(@Query("session_id") sessionId: Long): Call<ApiResult<AdInfoEntity>>
}
