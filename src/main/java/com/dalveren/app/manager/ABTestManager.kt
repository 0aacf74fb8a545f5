package com.dalveren.app.manager

import com.dalveren.app.application.ShopeeApplication
import com.dalveren.app.data.store.PrefsStore

/** The user's A/B test groups, kept by experiment name; an experiment never assigned has none. */
class ABTestManager(app: ShopeeApplication) : PrefsStore(app, "ab_tests") {
    fun getGroup(experiment: String): String? = prefs.getString(experiment, null)

    fun getVariant(experiment: String): String? = getGroup(experiment)
}
