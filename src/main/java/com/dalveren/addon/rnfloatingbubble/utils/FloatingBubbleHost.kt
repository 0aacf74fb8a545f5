package com.dalveren.addon.rnfloatingbubble.utils

import android.app.Activity

/**
 * The host app, as the bubble sees it: the activity in front, if any.
 */
interface FloatingBubbleHost {
    val currentActivity: Activity?
}
