package com.ixbevo.scan.protocol

/** Stand-in for the ShopeePay scan SDK (outside payment SDK, no registry): the log the host hands the scanner. */
interface ScanLogger {
    fun log(tag: String, message: String)
}
