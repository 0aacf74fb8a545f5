package com.dalveren.addon.widgetcheckin.utils

import android.appwidget.AppWidgetManager
import android.content.ComponentName
import android.content.Context
import android.widget.RemoteViews
import com.dalveren.addon.widgetcheckin.CheckInAppWidget
import com.dalveren.addon.widgetcheckin.CheckInRequestHandler
import com.dalveren.addon.widgetcheckin.proto.react.WidgetRequest
import com.dalveren.br.R
import com.dalveren.core.context.BaseContext
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import kotlinx.coroutines.launch

/**
 * Draws the check-in widgets from the last answer of the server, kept in the preferences
 * `widget_check_in` with the user's login status; a refresh asks the server again.
 */
object WidgetUpdater {
    private const val PREFERENCES = "widget_check_in"
    private const val KEY_STATE = "state"
    private const val KEY_LOGGED_IN = "logged_in"

    fun update(context: Context, baseContext: BaseContext, refresh: Boolean) {
        show(context, saved(context), failed = false)
        if (refresh) {
            WidgetScope.launch {
                CheckInRequestHandler.handle(WidgetRequest.checkIn, context, baseContext, initialLoad = false)
            }
        }
    }

    fun save(context: Context, state: JsonObject) {
        preferences(context).edit().putString(KEY_STATE, state.toString()).apply()
    }

    /** Logged out, the widgets ask the user to log in, and the last answer is dropped. */
    fun saveLoginStatus(context: Context, isLoggedIn: Boolean) {
        val editor = preferences(context).edit().putBoolean(KEY_LOGGED_IN, isLoggedIn)
        if (!isLoggedIn) editor.remove(KEY_STATE)
        editor.apply()
    }

    fun saved(context: Context): JsonObject? =
        preferences(context).getString(KEY_STATE, null)?.let { JsonParser.parseString(it).asJsonObject }

    /** With no state, the widgets say they are loading, or that loading [failed]. */
    fun show(context: Context, state: JsonObject?, failed: Boolean) {
        val coins = state?.get("coins")?.asInt ?: 0
        val status = when {
            !preferences(context).getBoolean(KEY_LOGGED_IN, true) -> context.getString(R.string.widget_check_in_log_in)
            state == null && failed -> context.getString(R.string.widget_check_in_failed)
            state == null -> context.getString(R.string.widget_check_in_loading)
            state.get("checked_in")?.asBoolean == true -> context.getString(R.string.widget_check_in_done, coins)
            else -> context.getString(R.string.widget_check_in_todo, coins)
        }
        val views = RemoteViews(context.packageName, R.layout.widget_check_in)
        views.setTextViewText(R.id.widget_check_in_status, status)
        val manager = AppWidgetManager.getInstance(context)
        manager.updateAppWidget(manager.getAppWidgetIds(ComponentName(context, CheckInAppWidget::class.java)), views)
    }

    private fun preferences(context: Context) = context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE)
}
