package com.dalveren.luban.threads

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers

/** The dispatchers of Luban's monitors: [worker] for their polling loops. */
object LubanDispatchers {
    @JvmStatic
    val worker: CoroutineDispatcher = Dispatchers.IO

    /** Network and file work: log uploads and task polling. */
    @JvmStatic
    val io: CoroutineDispatcher = Dispatchers.IO
}
