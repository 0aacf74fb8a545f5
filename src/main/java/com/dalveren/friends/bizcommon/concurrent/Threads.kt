package com.dalveren.friends.bizcommon.concurrent

import android.os.Handler
import android.os.Looper
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

/**
 * The friends module's threads: one each for network calls, disk work and other background work,
 * so that the tasks of each kind run in the order they were given.
 */
private fun namedThread(name: String): ExecutorService =
    Executors.newSingleThreadExecutor { Thread(it, name).apply { isDaemon = true } }

private val netExecutor = namedThread("friends-net")
private val ioExecutor = namedThread("friends-io")
private val bgExecutor = namedThread("friends-bg")
private val mainHandler by lazy { Handler(Looper.getMainLooper()) }

fun runOnNetThread(block: () -> Unit) {
    netExecutor.execute(block)
}

fun runOnIoThread(block: () -> Unit) {
    ioExecutor.execute(block)
}

fun runOnBgThread(block: () -> Unit) {
    bgExecutor.execute(block)
}

/** Runs the block at once on the main thread, else posts it there. */
fun runOnUiThread(block: () -> Unit) {
    if (Looper.myLooper() == Looper.getMainLooper()) block() else mainHandler.post(block)
}
