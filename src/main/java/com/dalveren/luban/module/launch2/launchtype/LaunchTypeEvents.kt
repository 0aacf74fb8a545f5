package com.dalveren.luban.module.launch2.launchtype

import android.os.SystemClock

/** One entry point of a component reached in this process: the component's class, the method, when. */
class LaunchTypeEvent(val component: String, val method: String, val uptimeMillis: Long)

/** Builds the events that tell which component the process was started for. */
object LaunchTypeEvents {
    @JvmStatic
    fun componentEvent(component: Any, method: String): LaunchTypeEvent =
        LaunchTypeEvent(component.javaClass.name, method, SystemClock.uptimeMillis())
}
