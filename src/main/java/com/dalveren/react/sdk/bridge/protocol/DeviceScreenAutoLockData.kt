/*
 * Auto-lock setting payload; leaving out isEnabled when constructing it gives true.
 */
package com.dalveren.react.sdk.bridge.protocol

data class DeviceScreenAutoLockData (val isEnabled: Boolean = true)
