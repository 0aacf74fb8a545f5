package com.ixbevo.scan.plugin.util

import android.util.Log

/** Stand-in for the ShopeePay scan SDK (outside payment SDK, no registry): its log. */
object ScanLog {
    fun log(tag: String, message: String) {
        Log.i(tag, message)
    }
}
