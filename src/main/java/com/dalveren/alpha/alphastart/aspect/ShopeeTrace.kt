package com.dalveren.alpha.alphastart.aspect

import android.os.SystemClock
import android.util.Log
import java.util.concurrent.ConcurrentHashMap

/**
 * Launch traces. A name may hold several trace names joined by '#'; each one starts at
 * startTrace and ends at the first endTrace that names it, which logs its duration in uptime ms.
 */
object ShopeeTrace {
    private val started = ConcurrentHashMap<String, Long>()

    @JvmStatic
    fun startTrace(name: String, method: String) {
        val now = SystemClock.uptimeMillis()
        name.split('#').forEach { started.putIfAbsent(it, now) }
    }

    @JvmStatic
    fun endTrace(name: String, method: String) {
        val now = SystemClock.uptimeMillis()
        name.split('#').forEach { trace ->
            started.remove(trace)?.let { Log.d("ShopeeTrace", "$trace ${now - it}ms ($method)") }
        }
    }
}
