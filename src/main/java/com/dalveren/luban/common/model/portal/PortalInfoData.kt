package com.dalveren.luban.common.model.portal

import com.dalveren.luban.common.utils.portal.PortalUtils
import com.google.gson.annotations.SerializedName

/** The base info a native report carries (user, session, app version, device), read fresh by [refresh]. */
class PortalInfoData {
    @SerializedName("user_id") var userId: String = ""
    @SerializedName("session_id") var sessionId: String = ""
    @SerializedName("app_version") var appVersion: String = ""
    @SerializedName("device_info") var deviceInfo: Map<String, String> = emptyMap()

    fun refresh(): PortalInfoData = apply {
        userId = runCatching { PortalUtils.userId() }.getOrDefault("")
        sessionId = PortalUtils.sessionId()
        appVersion = runCatching { PortalUtils.appVersion() }.getOrDefault("")
        deviceInfo = PortalUtils.deviceInfo()
    }
}
