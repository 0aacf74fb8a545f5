/*
 * Holds one Retrofit SendEventAPI, which is built on a caller-supplied OkHttpClient or on a
 * default one, with callbacks run on ExecutorsManager.networkService.
 */
package com.dalveren.shopeetracker.utils

import com.dalveren.shopeetracker.eventhandler.sender.SendEventAPI
import com.dalveren.shopeetracker.manager.ExecutorsManager
import okhttp3.OkHttpClient
import retrofit2.Retrofit

object HttpClientHelper {
    private const val baseUrl = "https://ubt.tracking.example/"
    var api: SendEventAPI = provideSendEventAPI()

    private var customClient: OkHttpClient? = null

    private fun provideRetrofit(client: OkHttpClient): Retrofit {
        return Retrofit.Builder()
            .client(client)
            .callbackExecutor(ExecutorsManager.networkService)
            .baseUrl(baseUrl)
            .build()
    }

    private fun setCustomClient(client: OkHttpClient?) {
        // Passing the same client again, or null twice, keeps the current api, and any change
        // rebuilds it, so a reference read before setClient stays on the old client.
        if (customClient == client) return
        customClient = client
        api = provideSendEventAPI()
    }

    private fun provideSendEventAPI(): SendEventAPI {
        return provideRetrofit(customClient ?: OkHttpClient()).create(SendEventAPI::class.java)
    }

    fun setClient(client: OkHttpClient?) {
        setCustomClient(client)
    }
}
