package com.ixbevo.network.gateway.util

import android.util.Log

/** Stand-in for the ShopeePay network gateway (outside payment SDK, no registry): its log. */
object NetworkLogger {
    fun log(tag: String, message: String) {
        Log.i(tag, message)
    }
}
