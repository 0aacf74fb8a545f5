/*
 * Holds a nullable message id that Gson reads from the message_id JSON key.
 */
package com.dalveren.live.livestreaming.anchor.askhost.network.entity

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName
import java.io.Serializable

@Keep
data class AskHostEntity(
    @SerializedName("message_id")
    var msgId: String?
) : Serializable
