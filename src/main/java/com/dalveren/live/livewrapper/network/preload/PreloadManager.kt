package com.dalveren.live.livewrapper.network.preload

import com.dalveren.live.livewrapper.LiveWrapperConstants
import com.dalveren.sz.szthreadkit.executor.SzThreadPools
import okhttp3.OkHttpClient
import okhttp3.Request
import java.util.concurrent.atomic.AtomicBoolean

/**
 * Preloads the live tab's first full-screen play list from the live server
 * (`GET <live.server.url>/live/preload`) on the default pool, one fetch at a time; the last list
 * that came back is kept for the tab. No server, an error status or a bad body keeps what was there.
 */
object PreloadManager {
    private val client by lazy { OkHttpClient() }
    private val running = AtomicBoolean(false)

    @JvmStatic
    @Volatile
    var playList: FullScreenPlayListEntityV2? = null
        private set

    @JvmStatic
    fun startPreload() {
        val server = LiveWrapperConstants.serverUrl() ?: return
        if (!running.compareAndSet(false, true)) return
        PreloadState.preloadStarted = true
        SzThreadPools.getDefaultExecutor().execute {
            try {
                client.newCall(Request.Builder().url("$server/live/preload").build()).execute().use { response ->
                    if (response.isSuccessful) {
                        LiveWrapperConstants.gson()
                            .fromJson(response.body()?.string(), FullScreenPlayListEntityV2::class.java)
                            ?.let { playList = it }
                    }
                }
            } catch (ignore: Exception) {
            } finally {
                PreloadState.preloadFinished = true
                running.set(false)
            }
        }
    }
}
