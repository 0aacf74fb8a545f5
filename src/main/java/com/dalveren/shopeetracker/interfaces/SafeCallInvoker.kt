package com.dalveren.shopeetracker.interfaces

import com.dalveren.shopeetracker.utils.Logger

/**
 * Runs a tracker task's safeCall and catches what it throws, so that the worker thread survives; the task then
 * gives null.
 */
object SafeCallInvoker {
    @JvmStatic
    fun invoke(callable: SafeCallable<*>): Any? = try {
        callable.safeCall()
    } catch (e: Exception) {
        Logger.error(e)
        null
    }
}
