/*
 * Gson-mapped job record with a job id, an optional compressed media result file and an integer
 * state, all private and read by Gson through reflection.
 */
package com.dalveren.sz.luckyvideo.publishvideo.publish.manager

import com.google.gson.annotations.SerializedName
import com.dalveren.sz.mediasdk.data.SSZMediaResultFile

class PublishJobInfo {
    @SerializedName("myJobId")
    private var myJobId = ""

    @SerializedName("compressFile")
    private var compressFile: SSZMediaResultFile? = null

    @SerializedName("state")
    private var state = 0
}
