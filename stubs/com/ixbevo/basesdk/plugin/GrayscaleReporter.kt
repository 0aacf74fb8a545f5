package com.ixbevo.basesdk.plugin

import android.content.Context
import com.ixbevo.network.gateway.util.NetworkLogger

/** Stand-in for the ShopeePay base SDK (outside payment SDK, no registry): reports the app's grayscale status to the wallet's
 * server, which can't be had; the request is logged. */
class GrayscaleReporter(private val context: Context) {
    fun requestReport() {
        NetworkLogger.log("GrayscaleReporter", "[requestReport] " + context.packageName)
    }
}
