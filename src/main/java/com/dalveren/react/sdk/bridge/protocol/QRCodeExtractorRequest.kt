/*
 * Request payload giving the URL to extract QR codes from.
 */
package com.dalveren.react.sdk.bridge.protocol

data class QRCodeExtractorRequest(val url: String)
