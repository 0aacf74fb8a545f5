package com.ixbevo.cybereye.log

/** Stand-in for the ShopeePay SDK's metric recorder CyberEye (outside payment SDK, no registry): its log delegate. */
object CyberEyeLog {
    var delegate: Any? = null
}
