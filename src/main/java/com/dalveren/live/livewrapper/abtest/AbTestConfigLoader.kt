package com.dalveren.live.livewrapper.abtest

import com.dalveren.live.livewrapper.LiveWrapperConstants
import com.google.gson.reflect.TypeToken
import okhttp3.OkHttpClient
import okhttp3.Request
import java.util.concurrent.Callable

/**
 * Fetches the live experiments from the live server (`GET <live.server.url>/live/abtest`, a JSON
 * object of key and value). No server set, an error status or a body that is no object gives none.
 */
class AbTestConfigLoader private constructor() : Callable<Map<String, String>> {
    companion object {
        @JvmField
        val INSTANCE = AbTestConfigLoader()
    }

    private val client by lazy { OkHttpClient() }

    override fun call(): Map<String, String> {
        val server = LiveWrapperConstants.serverUrl() ?: return emptyMap()
        client.newCall(Request.Builder().url("$server/live/abtest").build()).execute().use { response ->
            if (!response.isSuccessful) return emptyMap()
            val type = object : TypeToken<Map<String, String>>() {}.type
            return LiveWrapperConstants.gson().fromJson<Map<String, String>>(response.body()?.string(), type)
                ?: emptyMap()
        }
    }
}
