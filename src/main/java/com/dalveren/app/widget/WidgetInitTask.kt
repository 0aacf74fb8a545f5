/*
 * Refreshes this app's placed widgets: each of its installed providers with widget ids has their
 * list views told the data changed.
 */
package com.dalveren.app.widget

import android.appwidget.AppWidgetManager
import android.content.ComponentName
import com.dalveren.app.application.ShopeeApplication

/**
 * Asks the app's widgets to redraw once their process has started.
 */
object WidgetInitTask : Runnable {
    override fun run() {
        val app = ShopeeApplication.getInstance()
        // Without a widget manager there is nothing to refresh, so the task ends.
        val manager = AppWidgetManager.getInstance(app) ?: return
        manager.installedProviders.filter { it.provider.packageName == app.packageName }.forEach {
            val ids = manager.getAppWidgetIds(ComponentName(app, it.provider.className))
            // Only views with id android.R.id.list are notified; providers with no placed widgets
            // are skipped.
            if (ids.isNotEmpty()) manager.notifyAppWidgetViewDataChanged(ids, android.R.id.list)
        }
    }
}
