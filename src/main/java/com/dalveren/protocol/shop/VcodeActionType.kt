package com.dalveren.protocol.shop

/**
 * How a verification code is sent: by SMS or by a voice call; the value is the channel sent to the server.
 */
enum class VcodeActionType(val value: Int) {
    SEND_SMS_OTP(1),
    SEND_VOICE_OTP(2)
}
