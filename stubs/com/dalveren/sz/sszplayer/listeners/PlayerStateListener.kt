package com.dalveren.sz.sszplayer.listeners

import android.os.Bundle

/**
 * Stand-in for the SSZ player's state listener (the player engine is outside code): hears the player's
 * state codes (5: playing) and its play events with their extras.
 */
interface PlayerStateListener {
    fun onStateChanged(state: Int)

    fun onPlayEvent(event: Int, bundle: Bundle?)
}
