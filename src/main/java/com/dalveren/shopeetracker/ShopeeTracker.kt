package com.dalveren.shopeetracker

import android.app.Activity
import android.app.Application
import android.content.Context
import android.os.Bundle
import com.dalveren.shopeetracker.bimodel.TrackingMeta
import com.dalveren.shopeetracker.config.ConfigManager
import com.dalveren.shopeetracker.duration.DurationManager
import com.dalveren.shopeetracker.interfaces.ShopeeTrackerConfigInterface
import com.dalveren.shopeetracker.mmp.DDLInterface
import com.dalveren.shopeetracker.utils.LoggerHandler
import com.dalveren.shopeetracker.utils.TrackLogger
import com.dalveren.ubt.model.UbtEventModel

/**
 * The event tracker: holds the app context and the tracking endpoints that the senders post the cached events
 * to. It is set up once with [init], which asks for its remote config (at the URL given by [ConfigManager.set]);
 * before that, [isInitialized] is false and [getInstance] throws.
 */
class ShopeeTracker private constructor(
    val context: Context,
    val trackingUrl: String,
    val apmsTrackingUrl: String?
) {
    var handler: LoggerHandler? = null
    var trackLogger: TrackLogger? = null
    var isEnabled: Boolean = true
    var isEnableZstd: Boolean = false

    /** The app's identity that attribution requests carry; the app fills it in after [init]. */
    var trackingMeta: TrackingMeta = TrackingMeta()

    /** The app's answers for what only it knows (user, React Native version, its fingerprint); none by default. */
    var configInstance: ShopeeTrackerConfigInterface? = null

    /** Where the app takes its deferred deep link from; without one, none is asked for. */
    var ddlInterface: DDLInterface? = null

    /** Reads each tracked UBT event as it is logged (a debugging aid); none by default. */
    var readValidateListener: ((UbtEventModel) -> Unit)? = null

    fun isEnableReadValidateData(): Boolean = readValidateListener != null

    fun readValidateData(model: UbtEventModel) {
        readValidateListener?.invoke(model)
    }

    @Volatile
    private var startedActivities = 0

    /** True while one of the app's activities is started. */
    fun isForeground(): Boolean = startedActivities > 0

    /** Follows the app's activities: the first one started brings the app to the foreground, the last one
     * stopped sends it to the background, and page durations pause and resume with it. */
    private fun watchForeground(application: Application): Application.ActivityLifecycleCallbacks =
        object : Application.ActivityLifecycleCallbacks {
            override fun onActivityStarted(activity: Activity) {
                if (startedActivities++ == 0) DurationManager.enterForeground()
            }

            override fun onActivityStopped(activity: Activity) {
                if (--startedActivities == 0) DurationManager.enterBackground()
            }

            override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {}
            override fun onActivityResumed(activity: Activity) {}
            override fun onActivityPaused(activity: Activity) {}
            override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}
            override fun onActivityDestroyed(activity: Activity) {}
        }.also { application.registerActivityLifecycleCallbacks(it) }

    companion object {
        @Volatile
        private var instance: ShopeeTracker? = null

        /** The application and callbacks through which the current tracker follows the activities. */
        private var watching: Pair<Application, Application.ActivityLifecycleCallbacks>? = null

        @JvmStatic
        fun init(context: Context, trackingUrl: String, apmsTrackingUrl: String?): ShopeeTracker =
            ShopeeTracker(context.applicationContext ?: context, trackingUrl, apmsTrackingUrl).also {
                instance = it
                (it.context as? Application)?.let { app ->
                    // A later init replaces the tracker: the replaced one stops following the activities.
                    watching?.let { (oldApp, callbacks) -> oldApp.unregisterActivityLifecycleCallbacks(callbacks) }
                    watching = app to it.watchForeground(app)
                }
                ConfigManager.asyncRequestTrackerConfig()
            }

        @JvmStatic
        fun isInitialized(): Boolean = instance != null

        @JvmStatic
        fun getInstance(): ShopeeTracker =
            instance ?: throw IllegalStateException("ShopeeTracker.init has not been called")
    }
}
