/*
 * Gson model pairing a count with a data string, under keys count and data.
 */
package com.dalveren.pluginaccount.react.protocol

import com.google.gson.annotations.SerializedName

class PopData(@SerializedName("count") val count: Int, @SerializedName("data") val data: String) {
}
