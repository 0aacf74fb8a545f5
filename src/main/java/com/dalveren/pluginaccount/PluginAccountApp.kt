package com.dalveren.pluginaccount

import android.app.Application
import com.dalveren.core.context.BaseContext
import com.dalveren.pluginaccount.di.plugin.PluginComponent
import com.dalveren.pluginaccount.di.plugin.PluginDependencies
import com.dalveren.pluginaccount.di.user.UserComponentBuilder

/**
 * The account plugin's components: the plugin's, made when the provider initialises the plugin,
 * and the signed-in user's, made on a new login.
 */
object PluginAccountApp {
    var appComponent: PluginComponent? = null
    var userComponent: UserComponentBuilder? = null
    lateinit var pluginContext: BaseContext

    /** The plugin's component, under the name the phone-verification page uses. */
    val mainApp: PluginComponent
        get() = appComponent!!

    /** The plugin's component, under the name the LINE pages use. */
    val component: PluginComponent
        get() = appComponent!!

    /** The plugin's component, under the name the edit-profile screen uses. */
    val provider: PluginComponent
        get() = appComponent!!

    fun isPluginInited(): Boolean = appComponent != null

    fun initPlugin(app: Application, context: BaseContext) {
        pluginContext = context
        appComponent = PluginComponent(PluginDependencies(app, context))
    }
}
