package com.dalveren.luban.common.utils.page

import android.content.Context

/** Told when a screen that names its page comes to the front. */
interface PageSwitchListener {
    fun onSwitch(context: Context, pageTracking: PageTracking)
}
