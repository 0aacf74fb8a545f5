package com.dalveren.sz.mediasdk.cache

import java.io.File

/** Where the media SDK keeps its cache files: [rootDir], by default under the app's cache folder. */
class SSZCacheConfig(val rootDir: File) {
    companion object {
        @JvmStatic
        val defaultConfig: SSZCacheConfig by lazy {
            SSZCacheConfig(File(me.lwn.library.globalcontext.a.a().cacheDir, "media_sdk_cache"))
        }
    }
}
