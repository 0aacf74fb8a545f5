package com.dalveren.cronet.lib

import android.content.Context
import android.util.Log
import com.dalveren.cronet.config.CronetConfig
import com.dalveren.cronet.service.CronetService
import org.chromium.net.CronetEngine
import java.io.File

/**
 * The Cronet stack on the Cronet API. When its config enables it, initialize builds the engine
 * with QUIC and HTTP/2, the config's QUIC hints and a disk cache of the configured size in the
 * configured folder under the app's cache. Where the device has no Cronet provider the engine stays
 * null and the app's requests keep their other stack.
 */
class CronetServiceImpl : CronetService {
    @Volatile
    var config: CronetConfig? = null
        private set

    @Volatile
    var engine: CronetEngine? = null
        private set

    /** The engine's disk cache folder, once initialize has made it. */
    @Volatile
    private var cacheDir: File? = null

    override fun initialize(context: Context?, config: CronetConfig) {
        this.config = config
        if (context == null || !config.enabled) return
        try {
            val builder = CronetEngine.Builder(context).enableQuic(true).enableHttp2(true)
            config.quicHints.forEach { builder.addQuicHint(it.host, it.port, it.alternatePort) }
            val cacheDir = File(context.cacheDir, config.cacheDir ?: "cronet").apply { mkdirs() }
            this.cacheDir = cacheDir
            builder.setStoragePath(cacheDir.absolutePath)
                .enableHttpCache(CronetEngine.Builder.HTTP_CACHE_DISK, config.cacheMaxSize)
            engine = builder.build()
        } catch (e: RuntimeException) {
            Log.w("CronetService", "Cronet engine not built: ${e.message}")
        }
    }

    override fun clearCache(from: Long, to: Long) {
        cacheDir?.walkBottomUp()?.filter { it.isFile && it.lastModified() in from..to }?.forEach { it.delete() }
    }
}
