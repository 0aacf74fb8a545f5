/*
 * Builds the change-password screens' dependencies by hand from the activity context and the
 * plugin component. Each provider makes a new object on every get.
 */
package com.dalveren.pluginaccount.ui.changepassword

import com.dalveren.pluginaccount.di.activity.ActivityContext
import com.dalveren.pluginaccount.di.plugin.PluginComponent
import com.dalveren.pluginaccount.ui.changepassword.checkchangepassword.ChangePasswordPresenter
import com.dalveren.sdk.ui.LoadingDialog
import javax.inject.Provider

/**
 * The change-password screens' component (Dagger by hand), on the plugin's component.
 */
class ChangePasswordComponent(val activityContext: ActivityContext, val pluginComponent: PluginComponent) {
    /**
     * Each get makes a new dialog, so a caller must keep its own instance to dismiss it later.
     */
    val loadingProgressProvider: Provider<LoadingDialog> = Provider { LoadingDialog(activityContext.activity) }

    /**
     * Another name for loadingProgressProvider.
     */
    val loadingDialogProvider: Provider<LoadingDialog> get() = loadingProgressProvider

    val appComponent: PluginComponent get() = pluginComponent

    /**
     * Each get makes a new presenter on the plugin's ApiService, with no view attached yet.
     */
    val checkPresenterProvider: Provider<ChangePasswordPresenter> =
        Provider { ChangePasswordPresenter(pluginComponent.apiService()) }
}
