// Stand-in for the live-chat SDK's chat core (no registry serves it): whether the app may draw the bubble over other apps.
package com.dalveren.livechat.chatcore.permission

import android.content.Context
import android.provider.Settings

object PermissionUtils {
    fun check(context: Context): Boolean = Settings.canDrawOverlays(context)
}
