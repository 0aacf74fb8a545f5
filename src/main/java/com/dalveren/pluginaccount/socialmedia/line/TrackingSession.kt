/*
 * Wraps the tracking service LineReAuthActivity uses for impressions.
 */
package com.dalveren.pluginaccount.socialmedia.line

import com.dalveren.pluginaccount.tracking.TrackingService

class TrackingSession(val accountTracker: TrackingService)
