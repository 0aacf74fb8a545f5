package com.dalveren.leego.adapter.tracker

import com.dalveren.leego.adapter.navigator.NavPage
import com.dalveren.leego.dre.base.toggle.DRERuntimeSwitch
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.Executors
import java.util.concurrent.ScheduledFuture
import java.util.concurrent.TimeUnit

/**
 * Runs the tracking reports on one background thread, and times page jumps: a jump that is not
 * ended (trackJumpEnd removes its timer) within JUMP_TIMEOUT_MS is reported as timed out.
 */
object DreLinkTracking {

    const val JUMP_TIMEOUT_MS = 10_000L

    private val executor = Executors.newSingleThreadScheduledExecutor { Thread(it, "DreLinkTracking") }
    private val jumpTimers = ConcurrentHashMap<String, ScheduledFuture<*>>()

    fun postRunnable(runnable: Runnable) {
        executor.execute(runnable)
    }

    fun isToggleOn(key: String): Boolean = DRERuntimeSwitch.isRuntimeToggleOn(key)

    fun addJumpTimeoutTimer(eventId: String?, jsonData: String?, page: NavPage?) {
        if (eventId == null) return
        jumpTimers[eventId] = executor.schedule({
            jumpTimers.remove(eventId)
            trackJumpTimerTimeout(jsonData, page)
        }, JUMP_TIMEOUT_MS, TimeUnit.MILLISECONDS)
    }

    fun removeJumpTimer(eventId: String?) {
        if (eventId == null) return
        jumpTimers.remove(eventId)?.cancel(false)
    }
}
