package com.dalveren.luban.module.block.business

import android.os.Handler
import android.os.HandlerThread
import android.os.Looper
import com.dalveren.luban.api.block.BlockModuleApi
import com.dalveren.luban.api.block.BlockType
import com.dalveren.luban.ccms.CcmsConfig
import com.dalveren.luban.ccms.ExtraConfig
import com.dalveren.luban.common.spear.SpearLocator
import com.dalveren.luban.module.task.Task
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit
import kotlin.concurrent.thread

/**
 * The main-thread block task: it reports the block files an earlier run left and, while the config
 * gives a lag threshold, watches the main thread: a tick is posted to it and, when the tick has not
 * run within the threshold, the main thread's stack is taken; once the thread is free again the
 * block goes to [handler] to be written and reported.
 */
internal class BlockTask(config: CcmsConfig.BlockConfig) : Task("BLOCK") {
    class Property(val config: ExtraConfig)

    val property = Property(config)

    private fun limit(): Long = (property.config as CcmsConfig.BlockConfig).limit()

    override suspend fun run() {
        SpearLocator.find(BlockModuleApi::class.java)?.reportExistsData()
        if (limit() > 0) thread(name = "luban-block-watchdog", isDaemon = true) { watch() }
    }

    private fun watch() {
        val main = Handler(Looper.getMainLooper())
        while (true) {
            val limit = limit()
            if (limit <= 0) return
            val tick = CountDownLatch(1)
            val start = now()
            main.post { tick.countDown() }
            if (!tick.await(limit, TimeUnit.MILLISECONDS)) {
                val stack = Looper.getMainLooper().thread.stackTrace
                tick.await()
                handler.post(BlockReportRunnable(limit, BlockType.NORMAL, stack, start, now()))
            }
            Thread.sleep(limit)
        }
    }

    companion object {
        /** The thread that block reports are written and sent from. */
        val handler: Handler by lazy { Handler(HandlerThread("luban-block").apply { start() }.looper) }

        /** Milliseconds of the monotonic clock. */
        fun now(): Long = System.nanoTime() / 1_000_000
    }
}
