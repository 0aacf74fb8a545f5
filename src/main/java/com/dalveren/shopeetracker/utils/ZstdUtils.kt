/*
 * Compresses byte arrays with Zstandard, using a dictionary read once from the mediumdic asset at
 * the default compression level.
 */
package com.dalveren.shopeetracker.utils

import com.github.luben.zstd.Zstd
import com.github.luben.zstd.ZstdDictCompress
import com.dalveren.shopeetracker.ShopeeTracker

object ZstdUtils {
    private val zstdCompress by lazy {
        try {
            val input = ShopeeTracker.getInstance().context.assets.open("mediumdic")
            val buffer = ByteArray(input.available())
            input.read(buffer)
            input.close()
            ZstdDictCompress(buffer, Zstd.defaultCompressionLevel())
        } catch (e: java.lang.Exception) {
            e.stackTraceToString()
            null
        }
    }

    fun compress(data: ByteArray): ByteArray? {
        return try {
            // If the dictionary failed to load, every call returns null, the same as on a
            // compression error.
            zstdCompress?.let {
                Zstd.compress(data, it)
            }
        } catch (e: Exception) {
            e.stackTraceToString()
            null
        }
    }
}
