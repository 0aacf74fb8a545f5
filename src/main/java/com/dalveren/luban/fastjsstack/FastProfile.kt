package com.dalveren.luban.fastjsstack

import androidx.annotation.Keep
import com.dalveren.luban.base.logger.LLog
import com.dalveren.luban.ccms.CcmsConfig
import com.dalveren.luban.common.utils.context.AppContext
import com.facebook.react.bridge.ReactContext

/**
 * The JS profiler over FastJSStack's native sampler. [initResult] loads and initializes it once
 * (interval and stack depth from the JS profile section; -7 when the library does not load, -4
 * without an application context) and gives that result to every later call. [dump] takes the
 * JS stack of the React context's runtime: the native answer with at most the given number of frames.
 */
@Keep
object FastProfile {
    private const val TAG = "JS_FRAME_GRAPH"
    private const val MODE = 0

    @Volatile
    private var handle: Long = 0L

    @JvmStatic
    fun initResult(): Int {
        val context = AppContext.context ?: return -4
        val config = CcmsConfig.jsFrameGraphConfig()
        return FastJSStack.initIfNeed(context, MODE, config?.interval ?: 0L, config?.maxStackCount ?: 0L)
    }

    @JvmStatic
    fun dump(context: ReactContext, thread: Thread, jsThreadStackSize: Long): Pair<Long, List<String>>? {
        val runtime = runCatching { context.javaScriptContextHolder?.get() }.getOrNull() ?: return null
        handle = runtime
        val out = mutableListOf<String>()
        val result = FastJSStack.getJSStack(runtime, 0L, out)
        LLog.d(TAG, "dump ${thread.name}: ${out.size} frames")
        return result to out.take(jsThreadStackSize.coerceAtMost(Int.MAX_VALUE.toLong()).toInt())
    }

    /** Suspends the sampling of the runtime that was last dumped. */
    @JvmStatic
    fun suspendThread(thread: Thread) {
        if (handle != 0L) FastJSStack.suspendSampling(handle)
    }
}
