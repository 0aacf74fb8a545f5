package com.dalveren.app.data.store

import com.dalveren.app.application.ShopeeApplication

/**
 * A preference flag's state with the start and end markers of its span.
 */
class PreferenceFlagStore(app: ShopeeApplication) : PrefsStore(app, "preference_flag") {
    fun setFlagState(state: Int) = prefs.edit().putInt("flag_state", state).apply()

    fun setStartMarker(marker: Int) = prefs.edit().putInt("start_marker", marker).apply()

    fun setEndMarker(marker: Int) = prefs.edit().putInt("end_marker", marker).apply()
}
