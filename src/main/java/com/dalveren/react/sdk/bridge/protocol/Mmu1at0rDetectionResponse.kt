package com.dalveren.react.sdk.bridge.protocol

import com.dalveren.g.BaseProtocol

/**
 * Carries one boolean result; its key follows the property name.
 */
data class Mmu1at0rDetectionResponse (val result: Boolean) : BaseProtocol()
