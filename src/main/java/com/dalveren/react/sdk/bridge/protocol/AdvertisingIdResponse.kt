/*
 * Response payload holding one advertising identifier string, extending BaseProtocol.
 */
package com.dalveren.react.sdk.bridge.protocol

import com.dalveren.g.BaseProtocol

data class AdvertisingIdResponse (val advertisingId: String) : BaseProtocol()
