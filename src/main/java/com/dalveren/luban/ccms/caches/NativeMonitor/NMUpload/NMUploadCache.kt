/*
 * Persists and restores the NMUpload settings as four flat key-value entries through CacheHelper;
 * load and save build the same keys, so a prefix given to save must be given again to load to read
 * those values back.
 */
package com.dalveren.luban.ccms.caches.NativeMonitor.NMUpload

import com.dalveren.luban.ccms.CacheHelper
import com.dalveren.luban.ccms.CcmsApmConfig.NativeMonitor.NMUpload

object NMUploadCache {

    val uploadOnlyWifi = "NMUpload_uploadOnlyWifi"
    val uploadRetryInterval = "NMUpload_uploadRetryInterval"
    val maxLocalSaveInterval = "NMUpload_maxLocalSaveInterval"
    val uploadFileMaxSize = "NMUpload_uploadFileMaxSize"

    fun load(prefix: String = ""): NMUpload {
        val upload = NMUpload()
        // The field's value on a fresh NMUpload is passed as the second argument, and a null
        // result falls back to false or 0 rather than to that value.
        upload.uploadOnlyWifi = CacheHelper.decodeBoolean("${prefix}$uploadOnlyWifi", upload.uploadOnlyWifi) ?: false
        upload.uploadRetryInterval =
            CacheHelper.decodeLong("$prefix$uploadRetryInterval", upload.uploadRetryInterval) ?: 0
        upload.maxLocalSaveInterval =
            CacheHelper.decodeLong("$prefix$maxLocalSaveInterval", upload.maxLocalSaveInterval) ?: 0
        upload.uploadFileMaxSize =
            CacheHelper.decodeLong("$prefix$uploadFileMaxSize", upload.uploadFileMaxSize) ?: 0

        return upload
    }

    fun save(nMUpload: NMUpload, prefix: String = "") {
        CacheHelper.encode("${prefix}$uploadOnlyWifi", nMUpload.uploadOnlyWifi)
        CacheHelper.encode("$prefix$uploadRetryInterval", nMUpload.uploadRetryInterval)
        CacheHelper.encode("$prefix$maxLocalSaveInterval", nMUpload.maxLocalSaveInterval)
        CacheHelper.encode("$prefix$uploadFileMaxSize", nMUpload.uploadFileMaxSize)
    }
}
