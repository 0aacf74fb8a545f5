package com.dalveren.app.react.modules.app.tracker

import android.app.Activity
import android.content.Context
import android.os.Bundle
import com.dalveren.addon.common.GsonHolder
import com.dalveren.addon.firebasetracker.FirebaseTrackerProvider
import com.dalveren.addon.firebasetracker.proto.ScreenNameProto
import com.dalveren.addon.firebasetracker.proto.TrackActionProto
import com.google.gson.JsonObject
import com.google.firebase.analytics.FirebaseAnalytics

/**
 * Tracks the pages' screens and actions with Firebase Analytics: a screen as the activity's current
 * screen, an action as an event of its name whose parameters are the fields of its JSON data.
 */
class FirebaseTrackerImpl(context: Context) : FirebaseTrackerProvider {

    private val analytics = FirebaseAnalytics.getInstance(context)

    fun trackScreen(activity: Activity, screenNameProto: ScreenNameProto) {
        analytics.setCurrentScreen(activity, screenNameProto.screenName, null)
    }

    fun sendAction(trackActionProto: TrackActionProto) {
        val name = trackActionProto.name ?: return
        val params = Bundle()
        trackActionProto.data?.let { GsonHolder.gson.fromJson(it, JsonObject::class.java) }?.entrySet()?.forEach { (key, value) ->
            val primitive = if (value.isJsonPrimitive) value.asJsonPrimitive else null
            when {
                primitive?.isNumber == true -> params.putDouble(key, primitive.asDouble)
                primitive != null -> params.putString(key, primitive.asString)
                else -> params.putString(key, value.toString())
            }
        }
        analytics.logEvent(name, params)
    }
}
