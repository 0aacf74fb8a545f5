package com.dalveren.leego.renderv3.vaf.virtualview.view.countdowntimer

/** A count-down that runs for a duration (ms) and tells its listener each tick and at the end. */
interface ITimer {

    fun start(duration: Long)

    fun stop()

    interface OnCountTimeListener {
        /** The milliseconds that remain. */
        fun countTime(duration: Long)

        fun onEnd()
    }
}
