package com.dalveren.app.network.http.api

import com.dalveren.app.ui.home.native_home.template_fz.data.RemoteTemplate
import retrofit2.http.GET

/**
 * The home templates the app's server offers, made by the app's Retrofit.
 */
interface HomeTemplateApi {
    @GET("api/v4/homepage/templates")
    suspend fun getTemplates(): List<RemoteTemplate>
}
