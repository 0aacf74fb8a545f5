/*
 * Declares a module contract that exposes an optional file lock and cache directory, an early
 * startup call set entirely by flags and timeouts, an ANR report callback, and a message queue
 * dump.
 */
package com.dalveren.luban.api.looper

import android.app.Application
import com.dalveren.luban.base.filecache.service.FileCacheDir
import java.util.concurrent.locks.Lock

interface LooperModuleApi {
    /**
     * Both accessors return nullable values, so callers must cope with an implementation that
     * supplies no lock or directory.
     */
    fun fileLock(): Lock?

    fun cacheDir(): FileCacheDir?

    fun startInputAnrProtectV3Early(
        application: Application,
        disableInputAnrProtectV3: Boolean,
        inputAnrV3Timeout: Long,
        enableBombShelterLooper: Boolean,
        addHandlerProxyTime: Long,
        bombShelterLooperTimeout: Long,
        bombShelterBackLooperTimeout: Long,
        enableCatchJavaException: Boolean,
        enableCatchNativeException: Boolean,
        enableAutoFixInitContentProviderAnr: Boolean,
        enableSystemServerANRMonitor: Boolean,
        enableTimeSyncProtect: Boolean,
        timeSyncBroadcastDelayTimeout: Int
    )

    fun onAnrDetected(reason: String?, costTime: Long)

    fun dumpMessageQueue(name: String?, logInMainThread: Boolean, messageQueue: String, timeout: Long)
}
