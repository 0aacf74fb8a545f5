package com.dalveren.app.react.modules.app.data

/**
 * Launch times handed to React Native pages; onCreateTime is the application's onCreate, in
 * wall-clock ms.
 */
object AppLaunchData {
    @JvmField
    @Volatile
    var onCreateTime = 0L
}
