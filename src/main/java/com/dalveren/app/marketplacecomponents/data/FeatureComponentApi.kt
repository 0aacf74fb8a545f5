/*
 * Retrofit GET that fetches a feature component's metadata, sending the id and client platform as
 * query parameters.
 */
package com.dalveren.app.marketplacecomponents.data

import retrofit2.Call
import retrofit2.http.GET
import retrofit2.http.Query

interface FeatureComponentApi {
    @GET("api/v4/traffic/feature_component/get_meta")
    fun getMeta(
        @Query("feature_component_id") id: String,
        @Query("client_platform") clientPlatform: Int,
    ): Call<ChooseCoverArtViewModel>
}
