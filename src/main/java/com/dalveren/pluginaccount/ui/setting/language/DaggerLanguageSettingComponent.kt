/*
 * Each provider builds a new object on every get(): a fresh TrackingService, or a LoadingDialog on
 * the activity context's activity.
 */
package com.dalveren.pluginaccount.ui.setting.language

import com.dalveren.pluginaccount.di.activity.ActivityContext
import com.dalveren.pluginaccount.di.plugin.PluginComponent
import com.dalveren.pluginaccount.tracking.TrackingService
import com.dalveren.sdk.ui.LoadingDialog
import javax.inject.Provider

/** The language screen's component as Dagger would generate it (written by hand). */
class DaggerLanguageSettingComponent(activityContext: ActivityContext, pluginComponent: PluginComponent) {
    val trackingServiceProvider: Provider<TrackingService> = Provider { TrackingService() }

    /**
     * The dialog is tied to the activity given at construction.
     */
    val loadingProgressProvider: Provider<LoadingDialog> = Provider { LoadingDialog(activityContext.activity) }
}
