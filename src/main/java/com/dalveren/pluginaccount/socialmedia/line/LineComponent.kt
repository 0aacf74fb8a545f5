package com.dalveren.pluginaccount.socialmedia.line

import com.dalveren.pluginaccount.di.activity.ActivityContext
import com.dalveren.pluginaccount.di.plugin.PluginComponent
import com.dalveren.pluginaccount.tracking.TrackingService
import javax.inject.Provider

/** The LINE pages' component as Dagger would generate it (written by hand). */
class LineComponent(activityContext: ActivityContext, pluginComponent: PluginComponent) {
    val trackingService: Provider<TrackingService> = Provider { TrackingService() }
}
