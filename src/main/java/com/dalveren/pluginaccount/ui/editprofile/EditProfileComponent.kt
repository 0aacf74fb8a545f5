/*
 * Supplies the edit-profile screens' dependencies. Shared objects come from the plugin component,
 * while the providers and factory methods build a new tracking service, loading dialog, tracking
 * session or username interactor on each call.
 */
package com.dalveren.pluginaccount.ui.editprofile

import com.dalveren.pluginaccount.di.activity.ActivityContext
import com.dalveren.pluginaccount.di.plugin.PluginComponent
import com.dalveren.pluginaccount.domain.interactor.editusername.EditUsernameInteractor
import com.dalveren.pluginaccount.tracking.TrackingService
import com.dalveren.pluginaccount.ui.editprofile.username.TrackingSession
import com.dalveren.sdk.ui.LoadingDialog
import javax.inject.Provider

/**
 * The edit-profile screens' component (Dagger by hand), on the plugin's component.
 */
open class EditProfileComponent(val activityContext: ActivityContext, val pluginComponent: PluginComponent) {
    /**
     * Each get() builds a new TrackingService; the dialog provider likewise builds a new dialog
     * tied to the component's activity.
     */
    val trackerProvider: Provider<TrackingService> = Provider { TrackingService() }

    val loadingDialogProvider: Provider<LoadingDialog> = Provider { LoadingDialog(activityContext.activity) }

    fun editUsernameInteractor() = EditUsernameInteractor(pluginComponent.eventBus(), pluginComponent.apiService())

    fun trackingSession() = TrackingSession(trackerProvider.get())

    /**
     * Every injection gives the activity a new presenter, built from the plugin component's
     * navigator, event bus, request manager and user info.
     */
    fun inject(activity: EditProfileActivity) {
        activity.presenter = EditProfilePresenter(
            pluginComponent.navigator(),
            pluginComponent.eventBus(),
            pluginComponent.requestManager(),
            pluginComponent.userInfo()
        )
        activity.navigator = pluginComponent.navigator()
        activity.userInfo = pluginComponent.userInfo()
        activity.trackingSession = trackingSession()
        activity.loadingProgress = loadingDialogProvider.get()
    }
}
