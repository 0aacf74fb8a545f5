package com.dalveren.luban.threads

import com.dalveren.luban.base.logger.LLog
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch as launchIn

/** Luban's own errors on its threads: logged, never thrown into the app. */
object LubanThreads {
    private const val TAG = "LubanThreads"

    @JvmStatic
    fun report(t: Throwable) {
        LLog.e(TAG, "luban error", t)
    }

    private val scope = CoroutineScope(SupervisorJob() + CoroutineExceptionHandler { _, t -> report(t) })

    /** Runs [block] on [context] in Luban's own scope; its errors are reported, not thrown. */
    @JvmStatic
    fun launch(context: CoroutineContext, block: suspend CoroutineScope.() -> Unit): Job = scope.launchIn(context, block = block)
}
