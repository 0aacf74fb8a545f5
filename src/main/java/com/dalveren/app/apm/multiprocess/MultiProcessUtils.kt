package com.dalveren.app.apm.multiprocess

import com.dalveren.app.application.ShopeeApplication

/**
 * The feedback id handed between processes, kept in the platform's preferences so every process
 * reads the same value.
 */
object MultiProcessUtils {
    private const val PREFS = "luban_multi_process"
    private const val KEY_FEEDBACK_ID = "feedback_id"

    @JvmStatic
    fun getFeedbackId(): String =
        ShopeeApplication.getInstance().getSystemPreferences(PREFS, 0)?.getString(KEY_FEEDBACK_ID, "") ?: ""

    @JvmStatic
    fun saveFeedbackId(id: String) {
        ShopeeApplication.getInstance().getSystemPreferences(PREFS, 0)?.edit()?.putString(KEY_FEEDBACK_ID, id)?.apply()
    }
}
