package com.ixbevo.scan.plugin.util

/** Stand-in for the ShopeePay scan SDK (outside payment SDK, no registry): the host app's type, set when the scan provider starts. */
object HostAppHolder {
    var hostAppType: HostAppType? = null
}
