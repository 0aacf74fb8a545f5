/*
 * Payload carrying a single Float brightness value, with no default.
 */
package com.dalveren.react.sdk.bridge.protocol

data class DeviceScreenBrightnessData (val brightness: Float)
