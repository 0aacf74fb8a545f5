package com.dalveren.app.activity

import com.dalveren.app.application.AppComponent
import com.dalveren.app.application.ShopeeApplication
import com.dalveren.app.appuser.AppUser
import com.dalveren.app.data.store.noti.NotificationStore
import com.dalveren.app.maintenance.ui.MaintenanceModeActivity
import com.dalveren.app.ui.base.ActivityTracker
import com.dalveren.szconfigurationcenter.ConfigCenter
import dagger.Lazy
import com.dalveren.app.ui.auth2.biometric.BiometricPromptActivity

/**
 * One screen's component: built from the signed-in user and the screen's ActivityModule.
 */
interface ActivityComponent {
    fun inject(activity: MaintenanceModeActivity)

    /** The app's component, whose stores and helpers the screen takes. */
    val appComponent: AppComponent
    val configCenterLazy: Lazy<ConfigCenter>
    val notiStoreLazy: Lazy<NotificationStore>
    val trackingLazy: Lazy<ActivityTracker>
    val userSessionLazy: Lazy<ShopeeApplication.UserSession>

    /** Both the user and the module must be given, as DaggerActivityComponent's builder asks. */
    class Builder {
        var appUser: AppUser? = null
        var activityModule: ActivityModule? = null

        fun build(): ActivityComponent =
            DaggerActivityComponent.builder().appUser(appUser).activityModule(activityModule).build()
    }

    companion object {
        @JvmStatic
        fun builder(): Builder = Builder()
    }

    fun inject(activity: BiometricPromptActivity)
}
