package com.dalveren.realtime

/**
 * Collects one realtime user behaviour event before it becomes a [RealtimeUserBehaviorModel].
 */
class RealtimeUserBehaviorBuilder {
    var operation: String = ""
}
