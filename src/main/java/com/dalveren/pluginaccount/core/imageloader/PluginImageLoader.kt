/*
 * Hands out Glide request managers for a given context; the companion's provider builds a new,
 * stateless loader on every get call.
 */
package com.dalveren.pluginaccount.core.imageloader

import android.content.Context
import com.bumptech.glide.Glide
import com.bumptech.glide.RequestManager
import javax.inject.Provider

/** The account plugin's image loader, on Glide. */
class PluginImageLoader {
    fun with(context: Context): RequestManager = Glide.with(context)

    companion object {
        val instance: Provider<PluginImageLoader> = Provider { PluginImageLoader() }
    }
}
