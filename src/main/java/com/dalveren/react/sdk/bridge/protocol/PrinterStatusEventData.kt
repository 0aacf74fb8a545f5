/*
 * Printer status event payload holding one integer status code.
 */
package com.dalveren.react.sdk.bridge.protocol

import com.dalveren.g.BaseProtocol

data class PrinterStatusEventData(val statusCode: Int) : BaseProtocol()
