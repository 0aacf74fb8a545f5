package com.dalveren.plugins.accountfacade.data.param

/**
 * The navigation data the phone-verification page reads: the phone, the texts it shows, how and
 * whether it sends the code on opening, the session and the channels a code may be sent by.
 */
data class VerifyParam(
    val phone: String = "",
    val sceneId: Int = 0,
    val messageRes: Int? = null,
    val tipRes: Int? = null,
    val featureToken: String? = null,
    val requestType: Int? = null,
    val sessionToken: String? = null,
    val countryCode: String? = null,
    val verificationRef: String? = null,
    val sendOnCreate: Boolean? = null,
    val isVoiceMode: Boolean? = null,
    val scene: String? = null,
    val channelIds: IntArray? = null,
    val actionTypeCode: Int? = null,
    val requestId: String? = null
) : AccountParam()
