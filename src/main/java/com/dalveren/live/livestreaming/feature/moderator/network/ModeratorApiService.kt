package com.dalveren.live.livestreaming.feature.moderator.network

import com.dalveren.live.livestreaming.feature.moderator.dialog.bean.ModeratorSettingBean
import com.dalveren.live.network.retrofit.entity.ApiResult
import retrofit2.Call
import retrofit2.http.GET

/** The live server's API for the streamer's moderators. */
interface ModeratorApiService {
    /** The streamer's moderator settings. */
    @get:GET("live/moderator/setting")
    val get_moderator_setting: Call<ApiResult<ModeratorSettingBean>>
}
