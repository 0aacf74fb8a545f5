package com.dalveren.app.dre.instantmodule

import android.util.Pair
import com.dalveren.addon.datastore.impl.DataStoreProviderImpl
import com.dalveren.addon.logger.Logger2
import com.dalveren.app.application.ShopeeApplication
import com.dalveren.app.dre.instantmodule.codepush.CPPreferencesManagerModule
import com.dalveren.core.context.BaseContext
import com.dalveren.leego.js.core.instantmodule.IInstantModuleRegister
import com.dalveren.leego.js.core.instantmodule.InstantModule
import com.dalveren.leego.js.core.instantmodule.InstantModuleManager

/**
 * The app's own instant modules, which page scripts reach beside the engine's; DREManager adds it
 * to the registry when it starts the engine. Modules that take more than the page's context are
 * made by their providers.
 */
object AppInstantModuleRegister : IInstantModuleRegister {

    override fun getInstantModules(packageNames: List<String>?): List<Class<out InstantModule>> =
        listOf(
            DRENetInfoModule::class.java, DREErrorReporterModule::class.java,
            DRETMSDebugViewModule::class.java, CPPreferencesManagerModule::class.java,
            DREImageLayoutModule::class.java, DRELinkingModule::class.java
        )

    override fun getInstantModuleProviders(packageNames: List<String>?): List<Pair<Class<out InstantModule>, InstantModuleManager.Provider>> =
        listOf(
            Pair(DREDataStoreModule::class.java, InstantModuleManager.Provider {
                DREDataStoreModule(it, DataStoreProviderImpl(ShopeeApplication.getInstance()))
            }),
            Pair(DREKeyboardModule::class.java, InstantModuleManager.Provider {
                DREKeyboardModule(it, ShopeeApplication.getInstance().userSession.activityTracker())
            }),
            Pair(DRELoggerModule::class.java, InstantModuleManager.Provider {
                DRELoggerModule(it, BaseContext(DRELoggerModule.MODULE_NAME), Logger2())
            })
        )
}
