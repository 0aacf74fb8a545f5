package com.dalveren.luban.threads

import java.util.concurrent.ConcurrentHashMap

/**
 * Costs of launch tasks in ms by name, with whether each ran on the main thread.
 */
object TaskCostRecorder {
    @JvmField
    val costs = ConcurrentHashMap<String, Pair<Boolean, Long>>()

    @JvmStatic
    fun record(name: String, mainThread: Boolean, cost: Long) {
        costs[name] = mainThread to cost
    }
}
