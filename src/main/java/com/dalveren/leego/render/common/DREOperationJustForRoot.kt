package com.dalveren.leego.render.common

/**
 * Operations that only a page's root view takes: touch and keyboard notifications to scripts.
 */
interface DREOperationJustForRoot {

    /**
     * Notifies scripts of the given MotionEvent actions, at most once per throttleTime ms when it
     * is given.
     */
    fun registerTouchNotify(eventTypes: List<Int>, throttleTime: Long?)

    fun removeTouchNotify()

    fun registerKeyboardStatusChange(isStart: Boolean)
}
