/*
 * Wraps a native JS stack sampler: a one-time setup runs the native library load call and BHook,
 * then calls native init with a mode, interval and depth, and the other methods pass a
 * caller-supplied handle to native start, suspend, stop, thread-id, stack and dump calls.
 * initIfNeed caches the first setup result under a lock, so later calls get the same code,
 * including a negative one. The sampling wrappers pass calls on without checking that code.
 * getJSStack and dumpSampling fill caller-provided collections and log how long the native call
 * took.
 */
package com.dalveren.luban.fastjsstack

import android.content.Context
import android.os.Looper
import androidx.annotation.Keep
import com.dalveren.luban.api.nonfatal.NonFatalModuleApi
import com.dalveren.luban.base.bhook.BHookLoader
import com.dalveren.luban.base.logger.LLog
import com.dalveren.luban.common.spear.SpearCollector
import com.dalveren.luban.common.spear.SpearLocator
import com.dalveren.luban.common.utils.context.AppContext
import java.util.concurrent.atomic.AtomicInteger

@Keep
object FastJSStack {

    private const val soName = "fastjsstack"
    /**
     * Set only after the library load call returns without throwing; loadJSSo is reached only from
     * initIfNeed, so this is read and written under lock.
     */
    private var mSoLoaded = false
    /**
     * Null until the first initIfNeed finishes, then holds that first result and is never reset,
     * so a failed init is not retried.
     */
    private var initResult: AtomicInteger? = null
    private var lock: Any = Any()

    @Keep
    private external fun init(mode: Int, interval: Long, depth: Long): Int

    @Keep
    private external fun nativeStartSampling(handle: Long): Boolean

    @Keep
    private external fun nativeSuspendSampling(handle: Long)

    @Keep
    private external fun nativeStopSampling(handle: Long)

    @Keep
    private external fun nativeGetTid(handle: Long): Long

    @Keep
    private external fun nativeGetJSStack(
        handle: Long,
        startTime: Long = 0,
        out: MutableList<String>
    ): Long

    @Keep
    private external fun nativeDumpSampling(
        handle: Long,
        startTime: Long = 0,
        endTime: Long = 0,
        out: Map<Long, List<String>>
    ): Long

    fun startSampling(handle: Long) {
        nativeStartSampling(handle)
    }

    fun suspendSampling(handle: Long) {
        nativeSuspendSampling(handle)
    }

    fun stopSampling(handle: Long) {
        nativeStopSampling(handle)
    }

    fun getTid(handle: Long): Long {
        return nativeGetTid(handle)
    }

    fun getJSStack(
        handle: Long,
        startTime: Long,
        out: MutableList<String>
    ): Long {
        // Used only for the debug cost log; the finally block logs even if the native call throws,
        // and the native result is returned unchanged.
        val startMs = System.currentTimeMillis()
        return try {
            nativeGetJSStack(handle, startTime, out)
        } finally {
            LLog.d("JS_FRAME_GRAPH", "getJSStack native cost: ${System.currentTimeMillis() - startMs} ms")
        }
    }

    fun dumpSampling(
        handle: Long,
        startTime: Long = 0,
        endTime: Long = 0,
        out: Map<Long, List<String>>
    ): Long {
        val startMs = System.currentTimeMillis()
        return try {
            nativeDumpSampling(handle, startTime, endTime, out)
        } finally {
            LLog.d("JS_FRAME_GRAPH", "dumpSampling native cost: ${System.currentTimeMillis() - startMs} ms")
        }
    }

    /**
     * Returns the native init result, -6 when BHookLoader.load returns non-zero, or -7 when
     * loadJSSo fails; on either thread path BHookLoader.load runs before init.
     */
    private fun initAndSetup(
        context: Context,
        mode: Int,
        interval: Long,
        depth: Long
    ): Int {
        return if (loadJSSo(context)) {
            // On the main thread, native init runs on a worker thread and is awaited
            if (Looper.getMainLooper() == Looper.myLooper()) {
                // Starts at -5 because a Throwable in the worker is swallowed; if init throws,
                // initIfNeed caches -5.
                val result = AtomicInteger(-5)
                val thread = Thread {
                    try {
                        if (BHookLoader.load(
                                context, AppContext.isDebug
                            ) == 0
                        ) {
                            result.set(init(mode, interval, depth))
                        } else {
                            result.set(-6)
                        }
                    } catch (ignored: Throwable) {
                    }
                }
                thread.start()
                // The main thread blocks until BHook loading and native init finish, so the value
                // read next is final.
                thread.join()
                result.get()
            } else {
                // Inline on other threads, so a Throwable here escapes initIfNeed before
                // initResult is assigned, and the next call tries again.
                if (BHookLoader.load(
                        context, AppContext.isDebug
                    ) == 0
                ) {
                    init(mode, interval, depth)
                } else {
                    -6
                }
            }
        } else {
            -7
        }
    }

    private fun loadJSSo(context: Context): Boolean {
        if (!mSoLoaded) {
            try {
                com.getkeepsafe.relinker.c.b().b(context, soName)
                LLog.i("JS_FRAME_GRAPH", "loadFastJSStackSo success!")
                mSoLoaded = true
            } catch (e: Throwable) {
                // Look up the non-fatal reporter; in debug mode a missing registration is an error
                var nonFatalApi: NonFatalModuleApi? = try {
                    SpearLocator.find(NonFatalModuleApi::class.java)
                } catch (ignored: Throwable) {
                    null
                }
                // When the locator gives nothing, the SpearCollector provider is tried; in debug a
                // missing provider throws out of initIfNeed, leaving initResult null.
                if (nonFatalApi == null) {
                    if (AppContext.isDebug) {
                        nonFatalApi = SpearCollector.providers[NonFatalModuleApi::class.java]?.invoke() as? NonFatalModuleApi
                            ?: throw RuntimeException(
                                "get ${NonFatalModuleApi::class.java.name} before init, please check your init logic, and ensure deploy by reflect in SpearCollector"
                            )
                    } else {
                        // In release any provider failure is swallowed, and the report below is
                        // skipped when no reporter is found.
                        nonFatalApi = try {
                            SpearCollector.providers[NonFatalModuleApi::class.java]?.invoke() as? NonFatalModuleApi
                        } catch (ignored: Throwable) {
                            null
                        }
                    }
                }
                nonFatalApi?.report(e)
                LLog.e("JS_FRAME_GRAPH", e, "loadAnrSo failed!")
                // False makes initAndSetup return -7 without touching BHook or native init.
                return false
            }
        } else {
            LLog.w("JS_FRAME_GRAPH", "loadJSSo has been loaded")
        }
        return true
    }


    /**
     * Concurrent first callers run initAndSetup once; later callers get the cached value, and
     * their mode, interval and depth are ignored.
     */
    fun initIfNeed(context: Context, mode: Int, interval: Long, depth: Long): Int = synchronized(lock) {
        if (initResult == null) {
            initResult = AtomicInteger(
                initAndSetup(context, mode, interval, depth)
            )
        }
        initResult?.get() ?: -4
    }
}
