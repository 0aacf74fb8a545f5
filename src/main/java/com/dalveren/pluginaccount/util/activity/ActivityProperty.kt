package com.dalveren.pluginaccount.util.activity

import android.app.Activity
import androidx.core.os.bundleOf
import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

/**
 * An activity's property kept in its intent's extras under the property's name, so it outlives a
 * recreation of the activity.
 */
class ActivityProperty<T> : ReadWriteProperty<Activity, T> {
    @Suppress("UNCHECKED_CAST", "DEPRECATION")
    override fun getValue(thisRef: Activity, property: KProperty<*>): T =
        thisRef.intent.extras?.get(property.name) as T

    override fun setValue(thisRef: Activity, property: KProperty<*>, value: T) {
        thisRef.intent.putExtras(bundleOf(property.name to value))
    }
}
