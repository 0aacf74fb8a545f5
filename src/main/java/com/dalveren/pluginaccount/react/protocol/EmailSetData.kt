/*
 * Gson model for an email field, which may be null.
 */
package com.dalveren.pluginaccount.react.protocol

import com.google.gson.annotations.SerializedName

data class EmailSetData(
    @SerializedName("email")
    val email: String?
)
