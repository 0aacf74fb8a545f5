package com.dalveren.sz.mediasdk.cache.internal

import com.dalveren.sz.mediasdk.cache.SSZCacheConfig
import java.io.File
import java.security.MessageDigest

/**
 * The cache file of one key: under the config's root, in the folder of its business type (and
 * sub folder, if any), named by the key's MD5 and the suffix. The folder is made; null if it
 * can't be.
 */
object CacheFileManager {
    @JvmStatic
    fun getCachePath(config: SSZCacheConfig, businessType: Int, key: String, subDir: String?, fileType: Int, suffix: String?): String? {
        var dir = File(config.rootDir, businessType.toString())
        if (!subDir.isNullOrEmpty()) {
            dir = File(dir, subDir)
        }
        if (!dir.exists() && !dir.mkdirs()) {
            return null
        }
        val digest = MessageDigest.getInstance("MD5").digest(key.toByteArray())
        val name = digest.joinToString("") { "%02x".format(it) } + "_" + fileType + (suffix ?: "")
        return File(dir, name).path
    }
}
