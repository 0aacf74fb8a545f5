package com.dalveren.app

/**
 * Thread configurations the app's pools can be given.
 */
enum class ThreadConfigs {
    /** Threads bound to the fastest CPU cores. */
    AFFINITY
}
