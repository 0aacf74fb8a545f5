package com.dalveren.sdk.util

/**
 * The app SDK's side that a player is handed in its config (`PlayerConfig.sdkBridge`); the player
 * asks it nothing yet.
 */
class SdkBridge
