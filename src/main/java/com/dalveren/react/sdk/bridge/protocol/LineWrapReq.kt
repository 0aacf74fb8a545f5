/*
 * Request payload carrying a single integer named num, with no default.
 */
package com.dalveren.react.sdk.bridge.protocol

data class LineWrapReq(val num: Int)
