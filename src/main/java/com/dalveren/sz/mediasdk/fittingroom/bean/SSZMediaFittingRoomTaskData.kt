/*
 * Describes a try-on task's state and output. Unlike most of its siblings, it has no hooked
 * setters, so each field is a plain nullable property with a non-null default.
 */
package com.dalveren.sz.mediasdk.fittingroom.bean

import androidx.annotation.Keep
import com.appsflyer.internal.interfaces.IAFz3z
import java.io.Serializable

@Keep
class SSZMediaFittingRoomTaskData :Serializable{
    var taskId: String? = ""
    var taskType: Int? = 0
    var status: Int? = 0
    var progress: Int? = 0
    var interval: Long? = 0
    var ctime: Long? = 0
    var customModelId: String? = ""
    /**
     * The nested beans start as fresh instances, so readers see empty objects unless null is
     * assigned.
     */
    var result: SSZMediaFittingRoomTaskResult? = SSZMediaFittingRoomTaskResult()
    var modelInfo: SSZMediaFittingRoomTryonModelInfo? = SSZMediaFittingRoomTryonModelInfo()
    var resultImagePath: String? = ""
    var modelImagePath: String? = ""
    companion object {
        @JvmField
        var perfEntry: IAFz3z? = null
        private const val serialVersionUID = 1L
    }
}
