package com.dalveren.pluginaccount.di.plugin

import com.dalveren.navigator.Navigator

/**
 * The account plugin's component (Dagger by hand): what its screens take from the plugin.
 */
class PluginComponent(val dependencies: PluginDependencies) {
    private val navigator = Navigator()

    fun navigator(): Navigator = navigator
}
