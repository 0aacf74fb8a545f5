package com.ixbevo.scan.protocol

/** Stand-in for the ShopeePay scan SDK (outside payment SDK, no registry): the host's remote config for the scanner. */
interface CcmsDelegate
