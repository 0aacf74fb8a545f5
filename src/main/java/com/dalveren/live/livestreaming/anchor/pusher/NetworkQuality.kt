package com.dalveren.live.livestreaming.anchor.pusher

/** The stream pusher's network quality levels, as its value reports them (3 best, 0 no connection). */
enum class NetworkQuality(val value: Int) {
    Disconnected(0),
    Bad(1),
    Well(2),
    VeryWell(3)
}
