package com.dalveren.luban.module.launch2.launchtype

/** Keeps the component events of the process, in order, for telling its launch type. */
object LaunchTypeMonitor {
    private val recorded = ArrayList<LaunchTypeEvent>()

    val events: List<LaunchTypeEvent>
        get() = synchronized(recorded) { ArrayList(recorded) }

    @JvmStatic
    fun record(event: LaunchTypeEvent) {
        synchronized(recorded) { recorded.add(event) }
    }
}
