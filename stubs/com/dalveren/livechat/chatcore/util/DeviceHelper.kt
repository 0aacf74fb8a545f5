// Stand-in for the live-chat SDK's chat core (no registry serves it): the device's storage and overlay permission.
package com.dalveren.livechat.chatcore.util

import com.appsflyer.internal.interfaces.IAFz3z

class DeviceHelper private constructor() {
    var storage: DeviceStorage? = null
    private var permission = false

    fun setPermission(permission: Boolean) {
        this.permission = permission
    }

    companion object {
        @JvmField
        var perfEntry: IAFz3z? = null
        private val instance = DeviceHelper()

        @JvmStatic
        fun getInstance(): DeviceHelper = instance
    }
}
