package com.dalveren.sz.luckyvideo.profile

import com.dalveren.sz.luckyvideo.profile.model.ShopeeVideoEntity
import com.dalveren.sz.szhttp.HttpCall
import com.dalveren.sz.szhttp.SzHttp
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query

/** The user's videos on the video module's server, and their import into the creator profile. */
class ShopeeVideoRepository private constructor() {
    interface Service {
        @GET("api/v1/profile/videos")
        fun fetchVideos(@Query("limit") limit: Int): HttpCall<List<ShopeeVideoEntity>?>

        @POST("api/v1/profile/videos/import")
        fun importVideos(@Body videos: List<ShopeeVideoEntity>): HttpCall<Any?>
    }

    private val service: Service
        get() = SzHttp.create(Service::class.java)

    fun fetchVideos(limit: Int): HttpCall<List<ShopeeVideoEntity>?> = service.fetchVideos(limit)

    fun importVideos(videos: List<ShopeeVideoEntity>): HttpCall<Any?> = service.importVideos(videos)

    companion object {
        private val instance = ShopeeVideoRepository()

        @JvmStatic
        fun getInstance(): ShopeeVideoRepository = instance
    }
}
