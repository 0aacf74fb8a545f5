/*
 * Both dispatchers are Dispatchers.IO, so report jobs and other IO jobs share one pool.
 */
package com.dalveren.luban.threads

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers

/** The dispatchers Luban's jobs run on. */
object ThreadDispatchers {
    @JvmStatic
    val io: CoroutineDispatcher = Dispatchers.IO

    @JvmStatic
    val reportDispatcher: CoroutineDispatcher = Dispatchers.IO
}
