/*
 * Mount notification payload; reactTag defaults to -1 when not supplied.
 */
package com.dalveren.react.sdk.bridge.protocol

data class PageDidMountMessage (val reactTag: Int = -1)
