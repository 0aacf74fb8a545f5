package com.dalveren.leego.adapter.trackaction

import com.google.gson.r

/**
 * Receives the user's tracked actions.
 */
interface IUserTrackActionAdapter {
    /** Tracks the user's action with its tracking data. */
    fun trackActions(trackingInfo: r)
}
