/*
 * Refreshes a home-screen check-in widget, but only once BaseContextHolder has a base context;
 * without one, both callbacks return early and do nothing. When the widget is enabled, the job
 * held in androidx.cardview.widget.a.a_4 is cancelled and replaced by a check-in request launched
 * on WidgetScope. Each update asks WidgetUpdater to refresh with true.
 */
package com.dalveren.addon.widgetcheckin

import android.appwidget.AppWidgetManager
import android.appwidget.AppWidgetProvider
import android.content.Context
import com.dalveren.addon.widgetcheckin.proto.react.WidgetRequest
import com.dalveren.addon.widgetcheckin.utils.WidgetScope
import com.dalveren.addon.widgetcheckin.utils.WidgetUpdater
import kotlinx.coroutines.launch

class CheckInAppWidget : AppWidgetProvider() {

    override fun onEnabled(context: Context) {
        super.onEnabled(context)
        val baseContext = BaseContextHolder.baseContext ?: return
        // The login-status listener in RNWidgetCheckInModule also writes a_4, so whichever job is
        // stored there is cancelled before being replaced.
        androidx.cardview.widget.a.a_4?.cancel()
        androidx.cardview.widget.a.a_4 = WidgetScope.launch {
            CheckInRequestHandler.handle(
                request = WidgetRequest.checkIn,
                context = context,
                baseContext = baseContext,
                initialLoad = false
            )
        }
    }

    override fun onUpdate(context: Context, appWidgetManager: AppWidgetManager?, appWidgetIds: IntArray?) {
        super.onUpdate(context, appWidgetManager, appWidgetIds)
        val baseContext = BaseContextHolder.baseContext ?: return
        WidgetUpdater.update(context, baseContext, true)
    }
}
