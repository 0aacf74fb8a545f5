/*
 * Saves a picked template and shows it as chosen: Gson turns it into JSON for the home store's
 * preferences, then the shared cachedTemplate is set before the list is redrawn, because the
 * adapter marks a row by comparing it with cachedTemplate while binding.
 */
package com.dalveren.app.ui.home.native_home.template_fz

import com.dalveren.app.application.ShopeeApplication
import com.dalveren.app.manager.ToastManager
import com.dalveren.app.safemode.data.api.serialize.GsonHolder
import com.dalveren.app.ui.home.native_home.template_fz.data.RemoteTemplate
import kotlinx.coroutines.CoroutineScope

/**
 * Keeps the picked template in the home store's preferences (`homepage_online_template`), makes it
 * the cached one and shows it as selected.
 */
class SelectTagCoroutine(
    private val activity: RemoteTagSelectionActivity,
    private val template: RemoteTemplate,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        val store = ShopeeApplication.get().component.homeStore()
        val json = GsonHolder.gson.toJson(template)
        synchronized(store) {
            // apply() updates the preferences in memory at once and writes them to disk in the
            // background.
            store.preferences.edit().putString("homepage_online_template", json).apply()
        }
        RemoteTagSelectionActivity.cachedTemplate = template
        activity.adapter.notifyDataSetChanged()
        activity.animateSearchText(template.tagName ?: template.name ?: "")
        ToastManager.instance.show("${template.tagName ?: template.name} selected", null)
    }
}
