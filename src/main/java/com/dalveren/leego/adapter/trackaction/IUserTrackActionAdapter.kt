package com.dalveren.leego.adapter.trackaction

/**
 * Receives the user's tracked actions.
 */
interface IUserTrackActionAdapter
