package com.dalveren.addon.common

/**
 * The name under which the add-ons use the bridge's answer of any data.
 */
typealias DataResponse = com.dalveren.react.sdk.bridge.protocol.DataResponse<Any?>
