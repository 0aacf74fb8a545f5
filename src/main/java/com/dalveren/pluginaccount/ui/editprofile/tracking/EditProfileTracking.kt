package com.dalveren.pluginaccount.ui.editprofile.tracking

import com.dalveren.pluginaccount.tracking.TrackingService

/**
 * Tracks the edit-profile screens through the plugin's tracking service.
 */
class EditProfileTracking(val trackingService: TrackingService)
