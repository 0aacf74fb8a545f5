package com.dalveren.app.apm.launch

/**
 * The launch-trace holder; getInstance makes sure it exists before launch traces are closed.
 */
class TraceMethodLaunchInfo private constructor() {
    companion object {
        private val instance = TraceMethodLaunchInfo()

        @JvmStatic
        fun getInstance(): TraceMethodLaunchInfo = instance
    }
}
