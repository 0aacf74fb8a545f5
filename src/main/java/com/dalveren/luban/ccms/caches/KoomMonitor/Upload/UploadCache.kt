/*
 * Persists the upload settings of the KoomMonitor config as four keyed values through CacheHelper,
 * each keyed by a caller prefix plus a fixed name. load reads them into a fresh Upload object, and
 * save writes the same four fields back under the same keys. Both first give the perf entry a
 * chance to handle the call.
 */
package com.dalveren.luban.ccms.caches.KoomMonitor.Upload

import com.appsflyer.internal.interfaces.IAFz3z
import com.dalveren.luban.ccms.CacheHelper
import com.dalveren.luban.ccms.CcmsApmConfig
import com.dalveren.perf.ShPerfA
import com.dalveren.perf.ShPerfB

object UploadCache {
    @JvmField
    var perfEntry: IAFz3z? = null

    val uploadOnlyWifi             = "Upload_uploadOnlyWifi"
    val uploadRetryInterval        = "Upload_uploadRetryInterval"
    val maxLocalSaveInterval       = "Upload_maxLocalSaveInterval"
    val uploadFileMaxSize          = "Upload_uploadFileMaxSize"

    fun load(prefix: String = ""): CcmsApmConfig.KoomMonitor.Upload {
        // perfEntry is copied once so the null check and the call see the same value. When it is
        // null the hook is skipped and storage is read directly.
        val entry = perfEntry
        if (entry != null) {
            // Element 0 tells whether the perf hook handled the call, element 1 holds its result
            val result = ShPerfB.perf(arrayOf<Any?>(prefix), this, entry, false, 7,
                arrayOf<Class<*>>(String::class.java), CcmsApmConfig.KoomMonitor.Upload::class.java)
            if (result[0] as Boolean) return result[1] as CcmsApmConfig.KoomMonitor.Upload
        }
        val upload = CcmsApmConfig.KoomMonitor.Upload()
        upload.uploadOnlyWifi = CacheHelper.decodeBoolean(prefix + uploadOnlyWifi, upload.uploadOnlyWifi) ?: false
        upload.uploadRetryInterval = CacheHelper.decodeLong(prefix + uploadRetryInterval, upload.uploadRetryInterval) ?: 0L
        upload.maxLocalSaveInterval = CacheHelper.decodeLong(prefix + maxLocalSaveInterval, upload.maxLocalSaveInterval) ?: 0L
        upload.uploadFileMaxSize = CacheHelper.decodeLong(prefix + uploadFileMaxSize, upload.uploadFileMaxSize) ?: 0L


        return upload
    }

    fun save(upload: CcmsApmConfig.KoomMonitor.Upload, prefix: String = "") {
        // Unlike load, save passes perfEntry to the hook even when it is null, and it returns
        // without writing anything when the returned model reports on.
        if (ShPerfA.perf(arrayOf<Any?>(upload, prefix), this, perfEntry, false, 9,
                arrayOf<Class<*>>(CcmsApmConfig.KoomMonitor.Upload::class.java, String::class.java), Void.TYPE).on) return
        CacheHelper.encode(prefix + uploadOnlyWifi, upload.uploadOnlyWifi)
        CacheHelper.encode(prefix + uploadRetryInterval, upload.uploadRetryInterval)
        CacheHelper.encode(prefix + maxLocalSaveInterval, upload.maxLocalSaveInterval)
        CacheHelper.encode(prefix + uploadFileMaxSize, upload.uploadFileMaxSize)
    }
}
