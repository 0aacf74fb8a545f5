/*
 * Builds the component for the edit-username proxy screen. A Builder gathers an activity context
 * and the plugin component, and build() refuses to go on without either. inject then fills the
 * screen's fields, taking the navigator, feature toggle and user info from the plugin component
 * and creating the rest anew.
 */
package com.dalveren.pluginaccount.ui.editprofile

import com.dalveren.pluginaccount.di.activity.ActivityContext
import com.dalveren.pluginaccount.di.activity.ActivityModule
import com.dalveren.pluginaccount.di.plugin.PluginComponent
import com.dalveren.pluginaccount.tracking.TrackingService
import com.dalveren.pluginaccount.ui.editprofile.username.EditUsernameProxyActivity
import com.dalveren.pluginaccount.ui.editprofile.username.EditUsernameProxyPresenter
import com.dalveren.pluginaccount.ui.editprofile.username.TrackingSession
import com.dalveren.sdk.ui.LoadingDialog

/**
 * The edit-profile component as Dagger would generate it (written by hand): it injects the
 * username screens from the activity and the plugin's component.
 */
class DaggerEditProfileComponent(
    activityContext: ActivityContext,
    pluginComponent: PluginComponent
) : EditProfileComponent(activityContext, pluginComponent) {

    /**
     * Each call creates its own loading dialog on the component's activity, its own tracking
     * session and its own presenter, so two injections never share them.
     */
    internal fun inject(activity: EditUsernameProxyActivity) {
        activity.loadingProgress = LoadingDialog(activityContext.activity)
        activity.navigator = pluginComponent.navigator()
        activity.featureToggle = pluginComponent.featureToggle()
        activity.trackingSession = TrackingSession(TrackingService())
        activity.userInfo = pluginComponent.userInfo()
        activity.editUsernameProxyPresenter = EditUsernameProxyPresenter()
    }

    class Builder {
        private var activityContext: ActivityContext? = null
        private var pluginComponent: PluginComponent? = null

        fun activityContext(activityContext: ActivityContext) = apply { this.activityContext = activityContext }

        /**
         * Wraps the module's activity in a new ActivityContext; whichever of this and
         * activityContext() runs last decides the context.
         */
        fun activityModule(activityModule: ActivityModule) = apply { activityContext = ActivityContext(activityModule.activity) }

        fun pluginComponent(pluginComponent: PluginComponent) = apply { this.pluginComponent = pluginComponent }

        /**
         * checkNotNull throws IllegalStateException with the given message when a setter was
         * skipped.
         */
        fun build() = DaggerEditProfileComponent(
            checkNotNull(activityContext) { "ActivityContext must be set" },
            checkNotNull(pluginComponent) { "PluginComponent must be set" }
        )
    }

    companion object {
        @JvmStatic
        fun builder() = Builder()
    }
}
