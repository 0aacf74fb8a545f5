package com.dalveren.addon.databridge.proto

import androidx.annotation.Keep

/**
 * A text to change and the change: "upper" or "lower" case, in the phone's language.
 */
@Keep
data class DataBridgeTransformRequest(val text: String?, val type: String?)
