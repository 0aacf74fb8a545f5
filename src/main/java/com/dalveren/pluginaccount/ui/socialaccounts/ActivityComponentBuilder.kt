package com.dalveren.pluginaccount.ui.socialaccounts

import com.dalveren.pluginaccount.di.activity.ActivityContext
import com.dalveren.pluginaccount.di.plugin.PluginComponent
import com.dalveren.sdk.ui.LoadingDialog
import javax.inject.Provider

/** The social accounts page's component as Dagger would generate it (written by hand). */
class ActivityComponentBuilder(activityContext: ActivityContext, pluginComponent: PluginComponent) {
    val loadingProgressProvider: Provider<LoadingDialog> = Provider { LoadingDialog(activityContext.activity) }
}
