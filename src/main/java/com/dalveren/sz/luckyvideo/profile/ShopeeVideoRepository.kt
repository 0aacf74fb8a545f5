/*
 * Declares the profile module's HTTP endpoints as a Retrofit-annotated interface and hands them
 * out through one shared repository. Callers use the two wrappers for the video list and the
 * import, or take the raw Service from getService for the other endpoints, as PickerHandler and
 * ProfileState do. Every method returns an HttpCall that the caller must enqueue itself. The
 * Service comes from SzHttp whenever it is read, so the repository keeps no fields of its own.
 */
package com.dalveren.sz.luckyvideo.profile

import com.dalveren.sz.luckyvideo.profile.model.ProfileParam
import com.dalveren.sz.luckyvideo.profile.model.ShopeeVideoEntity
import com.google.gson.JsonObject
import com.dalveren.sz.szhttp.HttpCall
import com.dalveren.sz.szhttp.SzHttp
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query

/**
 * The user's videos on the video module's server, their import into the creator profile, and the
 * creator profile itself: its fetch and save, the name's check and suggestions, the shop link's check.
 */
class ShopeeVideoRepository private constructor() {
    interface Service {
        /**
         * The result type is nullable, so callers must handle an empty body as null.
         */
        @GET("api/v1/profile/videos")
        fun fetchVideos(@Query("limit") limit: Int): HttpCall<List<ShopeeVideoEntity>?>

        /**
         * The whole list goes out as one request body, written by the client's converter.
         */
        @POST("api/v1/profile/videos/import")
        fun importVideos(@Body videos: List<ShopeeVideoEntity>): HttpCall<Any?>

        @GET("api/v1/profile")
        fun getProfile(): HttpCall<ProfileParam?>

        @POST("api/v1/profile")
        fun saveProfile(@Body profile: ProfileParam): HttpCall<Any?>

        /**
         * PickerHandler reads the "code" field of this object, and treats a missing field as 0.
         */
        @GET("api/v1/profile/name/check")
        fun checkName(@Query("name") name: String): HttpCall<JsonObject?>

        @GET("api/v1/profile/name/suggestions")
        fun suggestNames(): HttpCall<List<String>?>

        /**
         * With a Void result only success or failure matters. A null url makes Retrofit leave the
         * query parameter out.
         */
        @GET("api/v1/profile/link/check")
        fun checkLink(@Query("url") url: String?): HttpCall<Void>
    }

    /**
     * Each read calls SzHttp.create again rather than holding a Service.
     */
    private val service: Service
        get() = SzHttp.create(Service::class.java)

    fun fetchVideos(limit: Int): HttpCall<List<ShopeeVideoEntity>?> = service.fetchVideos(limit)

    fun importVideos(videos: List<ShopeeVideoEntity>): HttpCall<Any?> = service.importVideos(videos)

    companion object {
        // Built once when the class is initialized; the private constructor keeps it the only
        // instance.
        private val instance = ShopeeVideoRepository()

        @JvmStatic
        fun getInstance(): ShopeeVideoRepository = instance

        // It is not @JvmStatic, so Java callers must go through Companion.
        fun getService(): Service = instance.service
    }
}
