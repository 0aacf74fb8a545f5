package com.ixbevo.scan.protocol

/** Stand-in for the ShopeePay scan SDK (outside payment SDK, no registry): the page's scan config: mode (0 QR, 1 bar code, 2 auto)
 * and its parameters. */
class ScanModeConfig(val mode: Int, val params: Map<String, Any>?)
