package com.dalveren.shopeetracker.interfaces

import com.dalveren.shopeetracker.utils.Logger

/**
 * Wraps a cache task so that an exception in it is logged instead of killing the worker thread.
 */
object TaskWrapper {
    @JvmStatic
    fun wrap(runnable: Runnable): Runnable = Runnable {
        try {
            runnable.run()
        } catch (e: Exception) {
            Logger.error(e)
        }
    }
}
