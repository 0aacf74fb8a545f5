package com.dalveren.addon.widgetcheckin.impl

import android.appwidget.AppWidgetManager
import android.content.ComponentName
import android.content.Context
import android.os.Build
import com.dalveren.addon.widgetcheckin.CheckInAppWidget
import com.dalveren.addon.widgetcheckin.WidgetProvider

/** The check-in widget on the home screen: whether one is there, and asking the launcher for one. */
class WidgetServiceImpl(private val context: Context) : WidgetProvider {
    private val widget = ComponentName(context, CheckInAppWidget::class.java)

    fun isWidgetInstalled(): Boolean = AppWidgetManager.getInstance(context).getAppWidgetIds(widget).isNotEmpty()

    /** The launcher can pin a widget that the app asks for (Android 8 and later). */
    fun isSupported(): Boolean =
        Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && AppWidgetManager.getInstance(context).isRequestPinAppWidgetSupported

    /** Asks the launcher to pin the widget; false when it can't. */
    fun requestInstall(): Boolean =
        isSupported() && AppWidgetManager.getInstance(context).requestPinAppWidget(widget, null, null)
}
