package com.dalveren.live.livewrapper.defaultlivetab

import android.app.Activity
import android.os.Bundle

/**
 * The default live tab's taps: when it was last tapped, and whether a page was opened by it (its saved state
 * says so under [KEY_TRIGGERED]).
 */
object DefaultLiveTabClickHelper {
    const val KEY_TRIGGERED = "key_default_live_tab_triggered"

    /** System time of the last tap on the default live tab, 0 before any. */
    @JvmStatic
    @Volatile
    var lastClickTime = 0L

    @JvmStatic
    fun isTriggeredByDefaultLiveTab(activity: Activity?, savedInstanceState: Bundle?): Boolean =
        activity != null && savedInstanceState?.getBoolean(KEY_TRIGGERED, false) == true
}
