/*
 * Bundles the app Context and the plugin BaseContext into one dependency holder.
 */
package com.dalveren.pluginaccount.di.plugin

import android.content.Context
import com.dalveren.core.context.BaseContext

class PluginDependencies(
    val appContext: Context,
    val pluginContext: BaseContext
)
