/*
 * Builds the objects a DRE page screen needs from two sources. The screen comes from the
 * ActivityModule, and the services come from the app's component. The activity is read once at
 * construction and shared by every provider and by UserComponent. Providers are resolved on each
 * get(), so their values reflect the moment of the call rather than the moment of construction.
 */
package com.dalveren.app.dre

import android.app.Activity
import androidx.appcompat.app.ActionBar
import androidx.appcompat.app.AppCompatActivity
import com.dalveren.app.activity.ActivityModule
import com.dalveren.app.application.AppComponent
import com.dalveren.app.ui.dialog.DialogHelper
import com.dalveren.navigator.Navigator
import com.dalveren.sdk.ui.LoadingDialog
import javax.inject.Provider

/**
 * The DRE page screen's component (Dagger by hand): its screen from the ActivityModule, its user
 * helpers from the app's component.
 */
class DRESinglePageActivityComponent(activityModule: ActivityModule, appComponent: AppComponent) {
    /**
     * Taken once; every provider and UserComponent below use this same activity.
     */
    val activity: Activity = activityModule.provideActivity()

    @JvmField
    val userComponent = UserComponent(appComponent, activity)

    /**
     * Each get() creates a new LoadingDialog, so callers must keep the one they show in order to
     * dismiss it.
     */
    @JvmField
    val loadingProgressProvider: Provider<LoadingDialog> = Provider { LoadingDialog(activity) }

    /**
     * Null when the activity is not an AppCompatActivity or has no support action bar. It is read
     * per get(), so a bar set up after construction is seen.
     */
    @JvmField
    val actionBarHelperProvider: Provider<ActionBar?> = Provider { (activity as? AppCompatActivity)?.supportActionBar }

    @JvmField
    val navigationHelperProvider: Provider<Navigator> = Provider { appComponent.navigator2() }

    /**
     * Always returns the same DialogHelper object.
     */
    @JvmField
    val alertHelperProvider: Provider<DialogHelper> = Provider { DialogHelper }

    /**
     * Each method forwards to the app component at call time. The exception is uiHelper, which
     * creates a new LoadingDialog on every call.
     */
    class UserComponent(private val app: AppComponent, private val activity: Activity) {
        fun activityHelper() = app.activityTracker()
        fun uiHelper() = LoadingDialog(activity)
        fun appLifecycleObserver() = app.appLifecycleObserver()
        fun loginManager() = app.loginStore()
        fun userInfo() = app.userInfo()
        fun deviceStore() = app.deviceStore()
        fun trackingManager() = app.trackingManager()
        fun userStore() = app.userStore()
    }
}
