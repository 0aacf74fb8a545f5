package com.dalveren.app.data.store

import android.content.Context

/** How many campaign modules the home page shows, kept for the screens that follow it. */
class CampaignModuleStore(context: Context) {
    private val prefs = context.getSharedPreferences("campaign_module_store", Context.MODE_PRIVATE)

    fun setCount(count: Int) {
        prefs.edit().putInt("count", count).apply()
    }
}
