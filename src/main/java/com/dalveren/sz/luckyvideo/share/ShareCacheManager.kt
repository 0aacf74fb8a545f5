package com.dalveren.sz.luckyvideo.share

import com.dalveren.sz.bizcommon.utils.StorageDirs
import java.io.File

/**
 * The share cache (the folder `share` of the video modules): each entry a record `<key>.txt` (JSON)
 * beside its video `<key>.mp4`.
 */
class ShareCacheManager {
    var cacheDir: String = ""
        private set

    fun initialize() {
        cacheDir = StorageDirs.getDir("share").path
    }

    /** The entry's record; null when there is none. */
    fun readEntityJson(key: String): String? = File(cacheDir, "$key.txt").takeIf { it.isFile }?.readText()

    fun saveEntityJson(key: String, json: String) {
        File(cacheDir, "$key.txt").writeText(json)
    }

    fun removeEntity(key: String) {
        File(cacheDir, "$key.txt").delete()
    }

    fun getFilePath(key: String): String = File(cacheDir, "$key.mp4").path
}
