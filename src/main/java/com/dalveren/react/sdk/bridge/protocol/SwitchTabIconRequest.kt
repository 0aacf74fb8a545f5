package com.dalveren.react.sdk.bridge.protocol

/**
 * Tab bar icon change API: switchTabIcon
 */
data class SwitchTabIconRequest(
    val tab: String,
    val iconState: Int
)
