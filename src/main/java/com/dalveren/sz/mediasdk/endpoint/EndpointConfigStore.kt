package com.dalveren.sz.mediasdk.endpoint

import android.content.Context
import com.dalveren.sz.endpoint.endpointservice.schedule.EndpointScheduler

/**
 * The media SDK's endpoint (remote) settings, kept in the shared preferences "media_endpoint_config"
 * of the endpoint scheduler's context; a key that is not there, or no context, gives the default.
 */
object EndpointConfigStore {
    private fun prefs() =
        EndpointScheduler.context?.getSharedPreferences("media_endpoint_config", Context.MODE_PRIVATE)

    val instance: EndpointConfigStore
        get() = this

    /** The stored value of the key as the given type (Boolean, String, Int, Long or Float), or null. */
    @Suppress("UNCHECKED_CAST")
    fun <T> getValue(key: String, type: Class<T>): T? {
        val prefs = prefs() ?: return null
        if (!prefs.contains(key)) return null
        return prefs.all[key]?.takeIf { type.isInstance(it) } as T?
    }

    @JvmStatic
    fun getString(key: String, default: String?): String? = prefs()?.getString(key, default) ?: default

    @JvmStatic
    fun getBoolean(key: String, default: Boolean): Boolean = prefs()?.getBoolean(key, default) ?: default

    @JvmStatic
    fun getFloat(key: String, default: Float): Float = prefs()?.getFloat(key, default) ?: default

    @JvmStatic
    fun getConfigToInt(key: String, default: Int): Int = prefs()?.getInt(key, default) ?: default
}
