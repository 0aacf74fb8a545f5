/*
 * Starts native IO monitoring and turns its detections into portal reports. run() builds the
 * absolute directories to watch from the CCMS IO config, loads the hook library and the io native
 * library, and installs the monitor with a set of directories to ignore. Static companion entry
 * points handle what follows. onIODetected writes a non-fatal report with native and Java frames
 * to a JSON cache file under the module's file lock and hands it to IOModuleApi. onIOEventDetected
 * forwards events, and fileMarked and markFile keep per-path flags in MMKV.
 */
package com.dalveren.luban.module.io.business

import android.text.TextUtils
import com.getkeepsafe.relinker.ReLinker
import com.dalveren.luban.api.custom.CustomModuleApi
import com.dalveren.luban.api.io.IOModuleApi
import com.dalveren.luban.base.bhook.BHookLoader
import com.dalveren.luban.base.filecache.extension.FileCacheExt
import com.dalveren.luban.base.filecache.extension.FileCacheUtils
import com.dalveren.luban.base.gson.GsonHelper
import com.dalveren.luban.base.logger.LLog
import com.dalveren.luban.ccms.CcmsConfig
import com.dalveren.luban.common.constant.EventType
import com.dalveren.luban.common.mmkv.MmkvStore
import com.dalveren.luban.common.model.portal.PortalInfo
import com.dalveren.luban.common.spear.SpearCollector
import com.dalveren.luban.common.spear.SpearLocator
import com.dalveren.luban.common.utils.context.AppContext
import com.dalveren.luban.common.utils.portal.PortalUtils
import com.dalveren.luban.common.utils.stacktrace.StackTraceUtils
import com.dalveren.luban.module.portal.PortalTask
import com.dalveren.luban.module.task.TaskProperty
import java.io.File

/**
 * Looks up a registered module api; in debug builds an api that cannot be found is treated as an init error.
 */
private inline fun <reified T : Any> locateApi(): T? {
    var service: Any? = null
    // Lookup errors are swallowed so that the provider fallback below still runs.
    try {
        service = SpearLocator.find(T::class.java)
    } catch (e: Throwable) {
    }
    if (service == null) {
        if (AppContext.isDebug) {
            // Debug builds fail fast when neither the locator nor a registered provider yields the
            // api.
            service = SpearCollector.providers[T::class.java]?.invoke() as? T
            if (service == null) {
                throw RuntimeException(
                    "get ${T::class.java.simpleName} before init, please check your init logic, and ensure deploy by reflect in SpearCollector"
                )
            }
        } else {
            // Non-debug builds swallow provider failures and return null, so every caller must
            // handle a missing api.
            service = try {
                SpearCollector.providers[T::class.java]?.invoke() as? T
            } catch (e: Throwable) {
                null
            }
        }
    }
    return service as T?
}

internal class IOTask(property: TaskProperty) : PortalTask(property) {

    companion object {
        private const val soName = "io"
        private const val TAG = "IO_Task"
        /**
         * Shared by all IOTask instances; repeated runs add to it, and the set drops duplicate
         * paths.
         */
        private var dirSet: HashSet<String> = HashSet()
        /**
         * Written by run() and read by the static onIODetected, which has no task instance.
         */
        private var sampleRate = 0

        /**
         * Resolved once, when the companion is first initialized. In debug builds a missing api
         * makes that initialization throw; otherwise a null api silently disables the file writing
         * and event forwarding below.
         */
        private val api: IOModuleApi? = locateApi<IOModuleApi>()

        /**
         * Set only by a successful loadIOSo(), so the native library is loaded at most once per
         * process.
         */
        private var mIsSetupPerformed: Boolean = false

        @JvmStatic
        fun onIODetected(path: String, nativeStackTrace: List<PortalInfo.StacktraceElement>?) {
            LLog.error(TAG, "onIODetected path:%s", path)
            // The custom module config is reapplied, with IO enabled and the current sample rate,
            // on each detection before the stack check.
            locateApi<CustomModuleApi>()
                ?.configure(enableIo = true, ioSampleRate = sampleRate)
            // A detection without native frames produces no report.
            if (nativeStackTrace == null || nativeStackTrace.isEmpty()) {
                LLog.error(TAG, "nativeStackTrace is null")
                return
            }
            val portalInfo = PortalInfo().apply {
                deviceInfo = PortalUtils.deviceInfo()
                initDefaults()
            }
            val report = PortalInfo.Report().apply {
                userId = PortalUtils.userId()
                sessionId = PortalUtils.sessionId()
                type = "info"
                extra = PortalUtils.extra("ioWrite", null)
            }
            report.stacks = arrayListOf(
                PortalInfo.Stack().apply {
                    tag = "IO"
                    this.path = path
                    platform = "android"
                    // Java frames of the current thread, preceded by the native frames
                    stacktrace =
                        StackTraceUtils.parse(Thread.currentThread().stackTrace).apply { addAll(0, nativeStackTrace) }
                }
            )
            // The report is marked non-fatal through both isFatal and eventType.
            report.isFatal = false
            report.appVersion = PortalUtils.appVersion()
            report.buildUuid = PortalUtils.buildUuid()
            report.deviceModel = PortalUtils.deviceModel()
            report.brand = PortalUtils.brand()
            report.osVersion = PortalUtils.osVersion()
            report.os = PortalUtils.os()
            report.process = PortalUtils.process()
            report.network = PortalUtils.network()
            report.eventType = EventType.NON_FATAL.eventTypeName
            report.extraInfo = PortalInfo.Extra()
            portalInfo.eventList = arrayListOf<PortalInfo.Report>().apply {
                this.add(report)
            }
            if (portalInfo.eventList?.get(0)?.stacks?.isEmpty() == true) {
                return
            }
            val json = GsonHelper.toJson(portalInfo)
            LLog.logLong(TAG, json, "collect io write:")
            // Empty JSON skips both the file write and the report.
            if (!TextUtils.isEmpty(json)) {
                try {
                    // The module's file lock covers creating, writing and handing over the cache
                    // file; the finally block releases it even if writing throws.
                    api?.fileLock()?.lock()
                    api?.let {
                        var cacheFile: File? = null
                        val cacheDir = it.cacheDir()
                        if (cacheDir != null) {
                            cacheFile = FileCacheUtils.createFile(cacheDir, null, "json", 5)
                        }
                        if (cacheFile != null) {
                            FileCacheExt.write(cacheFile, IoDataWriter(json))
                        }
                        // Called even when no cache file could be created, in which case it
                        // receives null.
                        it.reportWriteIOData(cacheFile)
                    }
                } finally {
                    api?.fileLock()?.unlock()
                }
            }
        }

        @JvmStatic
        fun fileMarked(pathname: String): Boolean {
            LLog.debug(TAG, "fileMarked!")
            // Per-path boolean in MMKV; it is false when the key is absent or the MMKV instance is
            // null.
            return MmkvStore.mmkv?.decodeBool(pathname, false) ?: false
        }

        @JvmStatic
        fun markFile(mark: Boolean, pathname: String) {
            LLog.debug(TAG, "markFile!")
            MmkvStore.encodeBool(pathname, mark)
        }

        @JvmStatic
        fun onIOEventDetected(eventType: Int, path: String) {
            // Dropped silently when the companion api is null.
            api?.notifyEvent(eventType, path)
        }
    }

    /**
     * source is unused, and the api is looked up on each call instead of using the cached
     * companion field.
     */
    override suspend fun reportAllExistsData(source: String) {
        locateApi<IOModuleApi>()?.reportExistsData()
    }

    override suspend fun run() {
        LLog.debug(TAG, "IOTask run: $property")
        Companion.sampleRate = sampleRate
        // A TaskProperty whose config is not an IoConfig throws ClassCastException here.
        val ioConfig = property.config as CcmsConfig.IoConfig
        val ignoreDirs = fillIgnoreLubanDir()
        // Without an application context, nothing is hooked or installed.
        AppContext.context?.let {
            BHookLoader.load(it, AppContext.isDebug)
            val internalPath = AppContext.context?.filesDir?.parent
            val externalPath = AppContext.context?.externalCacheDir?.parent
            // Each configured dir name becomes a path under the parent of filesDir. For example,
            // parent D and dir "databases" give "D/databases". With includeExternal() the same
            // name is also added under the parent of externalCacheDir.
            for (i in 0 until ioConfig.dirs.size) {
                val realInternalPath = "$internalPath/${ioConfig.dirs[i]}"
                LLog.debug(TAG, "monitor io internal path dir is $realInternalPath")
                dirSet.add(realInternalPath)
                if (ioConfig.includeExternal()) {
                    val realExternalPath = "$externalPath/${ioConfig.dirs[i]}"
                    LLog.debug(TAG, "monitor io external path dir is $realExternalPath")
                    dirSet.add(realExternalPath)
                }
            }
            // The monitor is installed only after the native library has loaded, because calling
            // an external function before that throws UnsatisfiedLinkError.
            if (loadIOSo()) {
                // Parents of cacheDir and externalCacheDir, falling back to an empty string when a
                // directory is unavailable.
                val ignoreFileInternalPath = AppContext.context?.cacheDir?.parentFile?.path ?: ""
                val ignoreFileExternalPath = AppContext.context?.externalCacheDir?.parentFile?.path ?: ""
                val result = installIOMonitor(
                    dirSet,
                    ignoreDirs,
                    ignoreFileInternalPath,
                    ignoreFileExternalPath,
                    AppContext.isDebug,
                    sampleRate
                )
                if (result) {
                    LLog.info(TAG, "install io monitor success!!!")
                } else {
                    LLog.error(TAG, "install io monitor failed!!!")
                }
            }
        }
    }

    /**
     * Implemented in the io native library that loadIOSo() loads; returns whether installation
     * succeeded.
     */
    private external fun installIOMonitor(
        dirSet: Set<String>,
        ignoreDirSet: Set<String>,
        ignoreFileInternalPath: String,
        ignoreFileExternalPath: String,
        isDebug: Boolean,
        sampleRate: Int
    ): Boolean

    /**
     * Returns true when the library loads now or was already loaded. A failed load returns false
     * without setting the flag, so a later run tries again.
     */
    private fun loadIOSo(): Boolean {
        if (!mIsSetupPerformed) {
            mIsSetupPerformed = try {
                ReLinker.loadLibrary(AppContext.context, soName)
                LLog.debug(TAG, "load IO so success!")
                true
            } catch (e: Throwable) {
                LLog.exception(TAG, e, "load io so failed!")
                return false
            }
        } else {
            LLog.warn(TAG, "loadIOSo has been loaded")
        }
        return true
    }

    /**
     * Directories passed to installIOMonitor as ignoreDirSet. They are written as relative
     * files/<name> paths, unlike the absolute monitored paths in dirSet.
     */
    private fun fillIgnoreLubanDir(): HashSet<String> {
        val ignoreLubanDir = HashSet<String>()
        ignoreLubanDir.add("files/anr")
        ignoreLubanDir.add("files/block_trace")
        ignoreLubanDir.add("files/io_monitor")
        ignoreLubanDir.add("files/java_crash")
        ignoreLubanDir.add("files/koom")
        ignoreLubanDir.add("files/manual_dump_anr")
        ignoreLubanDir.add("files/mmkv")
        ignoreLubanDir.add("files/native_crash")
        ignoreLubanDir.add("files/non_fatal")
        ignoreLubanDir.add("files/rn_crash")
        return ignoreLubanDir
    }
}
