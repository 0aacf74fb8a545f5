package com.dalveren.luban.module.lcp.data

import androidx.core.graphics.g
import com.dalveren.luban.api.lcp.BaseLcpInfo
import com.dalveren.luban.api.lcp.LcpRouterInfo as RouterInfo
import com.dalveren.luban.ccms.CcmsConfig
import com.dalveren.luban.ccms.ExtraConfig

/**
 * eventType defaults to 1020 unless given. LcpPbInfo reports the Boolean flags below as 1 or 0
 * and routerInfo as JSON.
 */
data class LcpInfo(val eventType: Int = 1020) : BaseLcpInfo() {

    var routerInfo: RouterInfo? = null
    var firstReported: Boolean = true
    var isLayout: Boolean = false
    var screenshotImageString: String = ""
    var dreBundleVersion: String = ""
    var eventId: String = ""
    var hasReported: Boolean = false
    var firstDraw: Long = 0L
    var onFocusWindowChange: Long = 0L

    override val extraConfig: ExtraConfig?
        get() = CcmsConfig.extraConfig()
}
