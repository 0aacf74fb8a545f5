/*
 * Response payload listing the QR code strings found, as a List.
 */
package com.dalveren.react.sdk.bridge.protocol

import com.dalveren.g.BaseProtocol

data class QRCodeExtractorResponse (val qrCodes: List<String>) : BaseProtocol()
