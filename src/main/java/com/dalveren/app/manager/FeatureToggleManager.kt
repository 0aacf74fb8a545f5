package com.dalveren.app.manager

import com.dalveren.app.application.ShopeeApplication
import com.dalveren.app.data.store.PrefsStore

/**
 * The app's feature flags, kept by key in their own preferences file; a flag never set is off.
 */
class FeatureToggleManager(app: ShopeeApplication) : PrefsStore(app, "feature_toggles") {
    fun isEnabled(key: String): Boolean = prefs.getBoolean(key, false)

    /** A flag never set answers the given default (off when none is given). */
    fun isEnabled(key: String, default: Boolean?): Boolean = prefs.getBoolean(key, default ?: false)
}
