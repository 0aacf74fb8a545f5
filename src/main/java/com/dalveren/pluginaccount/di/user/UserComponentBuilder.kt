package com.dalveren.pluginaccount.di.user

import com.google.android.play.core.splitinstall.l0
import com.dalveren.pluginaccount.di.plugin.PluginComponent

/**
 * The signed-in user's component, built on the plugin's component.
 */
class UserComponentBuilder(val userModule: l0, val pluginComponent: PluginComponent?)
