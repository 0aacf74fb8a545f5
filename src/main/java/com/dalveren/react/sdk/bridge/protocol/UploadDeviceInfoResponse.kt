/*
 * Holds the task ID of a device-info upload, mapped to the JSON key taskID.
 */
package com.dalveren.react.sdk.bridge.protocol

import com.google.gson.annotations.SerializedName
import com.dalveren.g.Jsonable

data class UploadDeviceInfoResponse constructor(
    @SerializedName("taskID") val taskId: String
) : Jsonable()
