package com.dalveren.marketplacecomponents.core

import com.dalveren.app.marketplacecomponents.data.FeatureComponentApi
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

/**
 * The feature components' context: the server they come from (its base URL, [env], reached
 * through [client]), the [store] of downloaded components and the [taskManager] that takes the
 * pages' task results.
 */
class ChooseCoverArtCallback(val env: String, val client: OkHttpClient, val store: ComponentStore) {
    val taskManager = TaskManager()

    val api: FeatureComponentApi by lazy {
        Retrofit.Builder()
            .baseUrl(env)
            .client(client)
            .addConverterFactory(GsonConverterFactory.create())
            .build()
            .create(FeatureComponentApi::class.java)
    }
}
