package com.dalveren.luban.module.rnblock.business

import androidx.constraintlayout.core.motion.utils.i
import com.dalveren.luban.ccms.CcmsApmConfig
import com.dalveren.luban.ccms.CcmsConfig
import com.dalveren.luban.common.model.ReportableData
import com.dalveren.luban.module.task.Task
import com.dalveren.luban.report.reporter_http.HttpReporter
import com.dalveren.luban.threads.ThreadScopes
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import java.util.concurrent.atomic.AtomicBoolean
import kotlin.concurrent.thread
import kotlinx.coroutines.launch

/**
 * The React Native block task: a session drawn under the config's sample rate (percent) is enabled.
 * Once the React context is up, [triggerCheckRnBlock] watches React Native's JS thread (`mqt_js`):
 * it is sampled every tenth of the lag threshold (`blockMonitor.uiLagThreshold`, ms); busy, not
 * waiting for its next message, for the threshold or longer, it is blocked: its stack is taken then,
 * and the block (duration and that stack) is reported through HttpReporter once the thread is idle
 * again. The watch ends with the thread.
 */
internal class RnBlockTask(private val config: CcmsApmConfig.RNBlockMonitor) : Task("RN_BLOCK") {
    @Volatile
    var enabled: Boolean = false
        private set

    private val watching = AtomicBoolean(false)

    override suspend fun run() {
        val rate = config.sampleRate
        enabled = rate >= 100 || rate > 0 && i.b(100) < rate
    }

    fun triggerCheckRnBlock() {
        val js = Thread.getAllStackTraces().keys.firstOrNull { it.name == JS_THREAD && it.isAlive } ?: return
        if (!watching.compareAndSet(false, true)) return
        thread(name = "luban-rn-block-watchdog", isDaemon = true) {
            try {
                watch(js)
            } finally {
                watching.set(false)
            }
        }
    }

    private fun watch(js: Thread) {
        var since = -1L
        var stack: Array<StackTraceElement>? = null
        while (js.isAlive) {
            val limit = CcmsConfig.blockConfig()?.limit() ?: 0L
            if (limit <= 0) return
            val now = System.nanoTime() / 1_000_000
            val trace = js.stackTrace
            if (trace.isEmpty() || isIdle(js, trace[0])) {
                stack?.let { report(now - since, limit, it) }
                since = -1L
                stack = null
            } else if (since < 0) {
                since = now
            } else if (stack == null && now - since >= limit) {
                stack = trace
            }
            Thread.sleep(maxOf(limit / 10, 1))
        }
        stack?.let { report(System.nanoTime() / 1_000_000 - since, CcmsConfig.blockConfig()?.limit() ?: 0L, it) }
    }

    private fun isIdle(js: Thread, top: StackTraceElement): Boolean =
        js.state == Thread.State.WAITING || js.state == Thread.State.TIMED_WAITING ||
            top.className == "android.os.MessageQueue" && top.methodName == "nativePollOnce"

    private fun report(duration: Long, limit: Long, stack: Array<StackTraceElement>) {
        val event = JsonObject().apply {
            addProperty("event_type", "rn_block")
            addProperty("duration", duration)
            addProperty("threshold", limit)
            add("stack", JsonArray().apply { stack.forEach { add(it.toString()) } })
            addProperty("timestamp", System.currentTimeMillis())
        }
        val json = JsonObject().apply { add("events", JsonArray().apply { add(event) }) }.toString()
        ThreadScopes.luban.launch {
            HttpReporter.report(object : ReportableData {
                override fun taskName() = name
                override suspend fun getJsonData(): String = json
            })
        }
    }

    companion object {
        /** The name React Native gives its JS message-queue thread. */
        const val JS_THREAD = "mqt_js"
    }
}
