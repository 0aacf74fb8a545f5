/*
 * Wraps a native Java thread stack sampler: initIfNeed runs the library load call, initializes
 * ShadowHook in shared mode, then calls native init with the SDK level and caches the first
 * outcome under a lock. Sampling start, stop and dump go straight to native code. The stack-trace
 * and method-dump helpers first check that the cached code exists and is non-negative, and
 * otherwise return a sentinel. Native calls get the current Build.VERSION.SDK_INT through default
 * parameters, and dumpSampling logs how long the native call took.
 */
package com.dalveren.luban.faststack

import android.content.Context
import android.os.Build
import android.os.Looper
import androidx.annotation.Keep
import com.bytedance.shadowhook.ShadowHook
import com.dalveren.luban.api.nonfatal.NonFatalModuleApi
import com.dalveren.luban.base.logger.LLog
import com.dalveren.luban.common.spear.SpearCollector
import com.dalveren.luban.common.spear.SpearLocator
import com.dalveren.luban.common.utils.context.AppContext
import java.util.concurrent.atomic.AtomicInteger

@Keep
object FastStack {

    private const val soName = "faststack"
    private var mSoLoaded = false
    /**
     * Null until initIfNeed completes once and never reset afterwards; a negative value makes
     * every stack-trace and dumpMethod call return its not-initialized sentinel.
     */
    private var initResult: AtomicInteger? = null
    private var lock: Any = Any()

    @Keep
    private external fun init(sdkInt: Int = Build.VERSION.SDK_INT): Int

    @Keep
    private external fun nativeStartSampling(thread: Thread, handle: Long, interval: Long, depth: Long): Long

    @Keep
    private external fun nativeStopSampling(handle: Long)

    @Keep
    private external fun nativeDumpSampling(handle: Long, sdkInt: Int = Build.VERSION.SDK_INT,
                                            flag: Boolean = false, timeOffset: Long = 0,
                                            out: Map<Long, List<String>>): Long
    @Keep
    private external fun nativeFastJavaStacktrace1(thread: Thread, handle: Long, sdkInt: Int = Build.VERSION.SDK_INT, flag: Boolean = false): String

    @Keep
    private external fun nativeFastJavaStacktrace2(thread: Thread, handle: Long, sdkInt: Int = Build.VERSION.SDK_INT,
                                                   flag: Boolean = false,
                                                   out: MutableCollection<String>): Long

    @Keep
    private external fun nativeDumpMethod(sdkInt: Int = Build.VERSION.SDK_INT,
                                          flag: Boolean = false,
                                          data: LongArray,
                                          outData: MutableCollection<String>): Long

    @Keep
    private external fun nativeFastJavaStacktrace3(thread: Thread, handle: Long, sdkInt: Int = Build.VERSION.SDK_INT): LongArray

    fun startSampling(thread: Thread, handle: Long, interval: Long, depth: Long): Long {
        return nativeStartSampling(thread, handle, interval, depth)
    }

    fun stopSampling(handle: Long) {
        nativeStopSampling(handle)
    }
    /**
     * Passes the call on without checking initResult; the finally block logs the native cost even
     * when the call throws.
     */
    fun dumpSampling(handle: Long, flag: Boolean = false,
                     timeOffset: Long = 0,
                     out: Map<Long, List<String>>
    ): Long {
        val start = System.currentTimeMillis()
        return try {
            nativeDumpSampling(handle, flag = flag, timeOffset = timeOffset, out = out)
        } finally {
            LLog.d(TAG, "dumpSampling native cost: ${System.currentTimeMillis() - start} ms")
        }
    }
    fun fastJavaStacktrace1(thread: Thread, handle: Long, flag: Boolean = false): String {
        // Null and a negative cached code both count as not initialized; the null test
        // short-circuits first, so the !! only ever sees a non-null value.
        if (initResult == null || initResult?.get().let { it!! < 0 }) {
            return "FastStack not init"
        }
        return nativeFastJavaStacktrace1(thread, handle, flag = flag)
    }

    fun fastJavaStacktrace2(thread: Thread, handle: Long, flag: Boolean = false, out: MutableCollection<String>): Long {
        // Returns -1 when not initialized, as dumpMethod does; otherwise the native Long result is
        // returned as is.
        if (initResult == null || initResult?.get().let { it!! < 0 }) {
            return -1
        }
        return nativeFastJavaStacktrace2(thread, handle, flag = flag, out = out)
    }

    fun fastJavaStacktrace3(thread: Thread, handle: Long): LongArray {
        if (initResult == null || initResult?.get().let { it!! < 0 }) {
            // An empty array is the not-initialized result.
            return LongArray(0)
        }
        return nativeFastJavaStacktrace3(thread, handle)
    }

    fun dumpMethod(flag: Boolean = false, data: LongArray, outData: MutableCollection<String>): Long {
        if (initResult == null || initResult?.get().let { it!! < 0 }) {
            return -1
        }
        return nativeDumpMethod(flag = flag, data = data, outData = outData)
    }

    /**
     * Returns -1 below Android N (API 24) without loading anything, -3 when loadAnrSo fails,
     * ShadowHook's non-zero code minus 100, and otherwise the native init result.
     */
    private fun initAndSetup(context: Context, sdkInt: Int = Build.VERSION.SDK_INT): Int {
        if (sdkInt < Build.VERSION_CODES.N) {
            return -1
        }
        return if (loadAnrSo(context)) {
            // ShadowHook loads its own library through the same loader call used for faststack, in
            // shared mode, with debugging and recording off.
            val config = ShadowHook.ConfigBuilder()
                .setLibLoader { libName -> com.getkeepsafe.relinker.c.b().b(context, libName) }
                .setMode(ShadowHook.Mode.SHARED)
                .setDebuggable(false)
                .setRecordable(false)
                .build()
            val result = ShadowHook.init(config)
            if (result != 0) {
                LLog.d(TAG, "ShadowHook init failed, result: $result")
                // For example, a ShadowHook return of 5 is cached as -95, and native init is never
                // called.
                return result - 100
            }
            // On the main thread, native init runs on a worker thread and is awaited
            if (Looper.getMainLooper() == Looper.myLooper()) {
                // Stays -1 if init throws; the Throwable is printed and swallowed, so initIfNeed
                // caches -1, the same code returned for an SDK below N.
                val result = AtomicInteger(-1)
                val thread = Thread {
                    try {
                        result.set(init(sdkInt = sdkInt))
                    } catch (t: Throwable) {
                        t.printStackTrace()
                    }
                }
                thread.start()
                // Joining makes the caller wait, so the cached result is final when initIfNeed
                // returns.
                thread.join()
                result.get()
            } else {
                // On other threads a Throwable from init escapes initIfNeed before initResult is
                // set, so a later call runs ShadowHook.init and init again.
                init(sdkInt = sdkInt)
            }
        } else {
            -3
        }
    }

    private fun loadAnrSo(context: Context): Boolean {
        // After one successful load, later calls only log a warning and return true; a failed load
        // leaves this false.
        if (!mSoLoaded) {
            try {
                com.getkeepsafe.relinker.c.b().b(context, soName)
                LLog.i(TAG, "loadFastStackSo success!")
                mSoLoaded = true
            } catch (e: Throwable) {
                // Look up the non-fatal reporter; in debug mode a missing registration is an error
                var nonFatalApi: NonFatalModuleApi? = try {
                    SpearLocator.find(NonFatalModuleApi::class.java)
                } catch (ignored: Throwable) {
                    null
                }
                // In a debug build with no registered reporter, the exception is thrown from
                // inside this catch and passes through initIfNeed, which then stores nothing.
                if (nonFatalApi == null) {
                    if (AppContext.isDebug) {
                        nonFatalApi = SpearCollector.providers[NonFatalModuleApi::class.java]?.invoke() as? NonFatalModuleApi
                            ?: throw RuntimeException(
                                "get ${NonFatalModuleApi::class.java.name} before init, please check your init logic, and ensure deploy by reflect in SpearCollector"
                            )
                    } else {
                        // Release builds swallow lookup failures; with no reporter found, the
                        // error is only logged.
                        nonFatalApi = try {
                            SpearCollector.providers[NonFatalModuleApi::class.java]?.invoke() as? NonFatalModuleApi
                        } catch (ignored: Throwable) {
                            null
                        }
                    }
                }
                nonFatalApi?.report(e)
                LLog.e(TAG, e, "loadAnrSo failed!")
                // False makes initAndSetup return -3 before ShadowHook is touched.
                return false
            }
        } else {
            LLog.w(TAG, "loadAnrSo has been loaded")
        }
        return true
    }

    /**
     * The first caller runs initAndSetup once under the lock; every later call, from any thread,
     * returns the cached code.
     */
    fun initIfNeed(context: Context): Int = synchronized(lock) {
        if (initResult == null) {
            initResult = AtomicInteger(
                initAndSetup(context)
            )
        }
        initResult?.get() ?: -3
    }

    /**
     * Tag for every log call in this object.
     */
    const val TAG = "FastStack"

}
