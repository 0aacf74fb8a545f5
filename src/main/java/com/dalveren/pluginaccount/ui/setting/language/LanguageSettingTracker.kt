package com.dalveren.pluginaccount.ui.setting.language

import com.dalveren.pluginaccount.tracking.TrackingService

/** The language screen's tracker, reporting through the plugin's tracking service. */
class LanguageSettingTracker(val trackingService: TrackingService)
