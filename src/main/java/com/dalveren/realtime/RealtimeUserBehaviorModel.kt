package com.dalveren.realtime

import com.google.gson.annotations.SerializedName

/**
 * A realtime user behaviour event as it is cached and sent.
 */
class RealtimeUserBehaviorModel(builder: RealtimeUserBehaviorBuilder) {
    @SerializedName("operation")
    val operation: String = builder.operation
}
