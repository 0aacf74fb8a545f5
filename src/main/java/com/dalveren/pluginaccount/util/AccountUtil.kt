package com.dalveren.pluginaccount.util

import com.dalveren.pluginaccount.app.AppConfig

/** Account helpers: the LINE channels whose users are asked to authorise LINE again. */
object AccountUtil {
    val allowedIds = setOf(AppConfig.lineChannelId)
}
