package com.dalveren.app.dre.warmup

import com.dalveren.leego.dre.base.toggle.DRERuntimeSwitch

/** Whether the pre-search page warms up the search result page, and after how long. */
object WarmUpConfig {
    val warmUpEnable: Boolean
        get() = DRERuntimeSwitch.isRuntimeToggleOn("dre_search_warm_up")

    @JvmField
    var warmUpTimeoutMillis: Long = 1000L

    val needTrackWarmUpActive: Boolean
        get() = DRERuntimeSwitch.isRuntimeToggleOn("dre_search_warm_up_track")
}
