package com.dalveren.sdk.event

/**
 * An event of the SDK's event bus.
 */
open class SdkEvent
