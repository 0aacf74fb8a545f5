package com.ixbevo.scan.protocol

/** Stand-in for the ShopeePay scan SDK (outside payment SDK, no registry): the scanner view's UI callbacks, reported to the monitor. */
class ImageUiCallbackTask(val scanMonitor: ScanMonitor?)
