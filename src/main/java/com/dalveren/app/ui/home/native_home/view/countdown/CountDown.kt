package com.dalveren.app.ui.home.native_home.view.countdown

import android.os.Handler
import android.os.Looper

/** Count-downs of the home page, ticking each second on the main thread. */
object CountDown {
    interface OnCountTimeListener {
        /** The time ran out. */
        fun onEnd()

        /** time (ms) is left. */
        fun countTime(time: Long)
    }

    /** Counts a duration down; its listener hears each second and the end. */
    class Timer {
        var listener: OnCountTimeListener? = null
        private val handler = Handler(Looper.getMainLooper())
        private var endAt = 0L
        private val tick = object : Runnable {
            override fun run() {
                val left = endAt - System.currentTimeMillis()
                if (left <= 0) {
                    listener?.onEnd()
                } else {
                    listener?.countTime(left)
                    handler.postDelayed(this, minOf(1000L, left))
                }
            }
        }

        /** Counts duration (ms) down from now; a duration past gives the end at once. */
        fun start(duration: Long) {
            stop()
            endAt = System.currentTimeMillis() + duration
            handler.post(tick)
        }

        fun stop() {
            handler.removeCallbacks(tick)
        }
    }
}
