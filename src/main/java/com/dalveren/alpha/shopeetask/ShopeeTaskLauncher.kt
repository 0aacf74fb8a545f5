package com.dalveren.alpha.shopeetask

import android.os.SystemClock
import android.util.Log
import com.dalveren.alpha.alphastart.AlphaStartConfig

/**
 * Runs a task and, before it, everything it depends on, each task once, in dependency order. The
 * time of each task is logged when the task monitor is on, in wall-clock ms with the system clock
 * and in uptime ms otherwise.
 */
class ShopeeTaskLauncher(private val taskType: String) {
    @JvmField
    val finished = LinkedHashMap<String, Long>()

    fun start(task: ShopeeTask, waitUntilFinished: Boolean, useSystemClock: Boolean) {
        val runOne = { t: ShopeeTask ->
            val start = now(useSystemClock)
            t.run()
            val cost = now(useSystemClock) - start
            finished[t.name] = cost
            if (AlphaStartConfig.taskMonitorEnabled) {
                Log.d("ShopeeTaskLauncher", "$taskType ${t.name} ${cost}ms")
            }
        }
        val order = ArrayList<ShopeeTask>()
        collect(task, order, HashSet())
        if (waitUntilFinished) {
            order.forEach(runOne)
        } else {
            Thread({ order.forEach(runOne) }, "ShopeeTaskLauncher").start()
        }
    }

    private fun collect(task: ShopeeTask, order: MutableList<ShopeeTask>, seen: MutableSet<ShopeeTask>) {
        if (!seen.add(task)) return
        task.dependencies.forEach { collect(it, order, seen) }
        order.add(task)
    }

    private fun now(useSystemClock: Boolean): Long =
        if (useSystemClock) System.currentTimeMillis() else SystemClock.uptimeMillis()
}
