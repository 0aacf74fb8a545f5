package com.dalveren.luban.threads

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob

/** Luban's coroutine scope; a failed job does not cancel the others. */
object ThreadScopes {
    @JvmStatic
    val luban: CoroutineScope = CoroutineScope(SupervisorJob() + Dispatchers.Default)

    /** The scope that crash records are written and reported in. */
    @JvmStatic
    val reportScope: CoroutineScope = CoroutineScope(SupervisorJob() + Dispatchers.IO)
}
