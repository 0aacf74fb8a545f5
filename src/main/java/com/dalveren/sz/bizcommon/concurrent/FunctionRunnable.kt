package com.dalveren.sz.bizcommon.concurrent

/** A function to be run as a Runnable. */
class FunctionRunnable(private val function: () -> Unit) : Runnable {
    override fun run() {
        function()
    }
}
