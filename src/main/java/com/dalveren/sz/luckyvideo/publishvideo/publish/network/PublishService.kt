/*
 * Declares the publish page's three server requests: a config fetch by media type and scene, the
 * creator's rights, and a post check. The `publishService` getter calls `SzHttp.create` on every
 * read.
 */
package com.dalveren.sz.luckyvideo.publishvideo.publish.network

import com.dalveren.sz.luckyvideo.publishvideo.publish.data.UserInfo2
import com.dalveren.sz.luckyvideo.publishvideo.publish.precheck.PreCheckResponse
import com.dalveren.sz.szhttp.HttpCall
import com.dalveren.sz.szhttp.SzHttp
import com.google.gson.JsonObject
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query

/** The publish page's requests to the video module's server (`luckyvideo.server`). */
interface PublishService {
    /**
     * The config comes back as raw JSON, and the caller reads its fields.
     */
    @GET("api/v1/publish/config")
    fun getPublishConfig(@Query("media_type") mediaType: Int, @Query("scene") scene: Int): HttpCall<JsonObject>

    @GET("api/v1/publish/user_info")
    fun getUserInfo(): HttpCall<UserInfo2>

    @POST("api/v1/publish/precheck")
    fun preCheck(@Body body: JsonObject): HttpCall<PreCheckResponse>
}

/**
 * This is a getter, not a stored value, so each use, such as one per check in PreCheckModel, asks
 * `SzHttp` for the service again.
 */
val publishService: PublishService
    get() = SzHttp.create(PublishService::class.java)
