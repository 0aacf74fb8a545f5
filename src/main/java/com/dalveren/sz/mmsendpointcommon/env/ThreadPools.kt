/*
 * A single daemon thread runs submitted tasks one at a time and doesn't keep the process alive.
 */
package com.dalveren.sz.mmsendpointcommon.env

import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

/** The MMS endpoint code's background executor. */
object ThreadPools {
    val executor: ExecutorService = Executors.newSingleThreadExecutor { r -> Thread(r, "mms-endpoint").apply { isDaemon = true } }
}
