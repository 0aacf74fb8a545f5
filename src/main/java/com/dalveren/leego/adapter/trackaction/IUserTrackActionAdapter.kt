package com.dalveren.leego.adapter.trackaction

import com.google.gson.JsonObject

/**
 * Receives the user's tracked actions.
 */
interface IUserTrackActionAdapter {
    /** Tracks the user's action with its tracking data. */
    fun trackActions(trackingInfo: JsonObject)
}
