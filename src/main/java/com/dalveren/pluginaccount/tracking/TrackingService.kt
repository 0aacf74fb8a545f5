package com.dalveren.pluginaccount.tracking

/**
 * The account plugin's tracking service, which the screens' trackers report through.
 */
class TrackingService
