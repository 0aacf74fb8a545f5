/*
 * Response payload reporting emulator detection as one Boolean result.
 */
package com.dalveren.react.sdk.bridge.protocol

import com.dalveren.g.BaseProtocol

data class EmulatorDetectionResponse (val result: Boolean) : BaseProtocol()
