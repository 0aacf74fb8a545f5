package com.ixbevo.cybereye

import com.ixbevo.cybereye.network.CyberEyeBaseInfo

/** Stand-in for the ShopeePay SDK's metric recorder CyberEye (outside payment SDK, no registry): its base info and settings. */
object CyberEyeContext {
    var baseInfo: CyberEyeBaseInfo? = null
    var config: CyberEyeConfig? = null
}
