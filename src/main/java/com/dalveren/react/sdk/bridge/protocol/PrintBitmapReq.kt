/*
 * Request payload naming the bitmap to print by a URI string.
 */
package com.dalveren.react.sdk.bridge.protocol

data class PrintBitmapReq(val uri: String)
