package com.dalveren.app.plugin

import android.content.Context
import android.util.Log

/**
 * Installs a feature module into a screen before it shows. The modules are built into the app, so
 * their code and resources are there already and nothing is added.
 */
class PluginInstaller private constructor() {

    fun install(context: Context, moduleName: String?) {
        Log.i("PluginInstaller", "$moduleName is built in, for $context")
    }

    fun load(context: Context, moduleName: String?) {
        if (moduleName != null) install(context, moduleName)
    }

    companion object {
        @JvmStatic
        val instance = PluginInstaller()
    }
}

/** The installer, as the import pages name it. */
typealias PluginDependencyLoader = PluginInstaller

/** The installer, as the profile page names it. */
typealias PluginLoader = PluginInstaller
