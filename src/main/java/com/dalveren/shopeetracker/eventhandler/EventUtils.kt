/*
 * Classifies a UserAction by its integer type and checks whether a serialized payload exceeds the
 * per-type size limit from EventTypeStrategyManager.
 */
package com.dalveren.shopeetracker.eventhandler

import com.dalveren.shopeetracker.model.UserAction
import com.dalveren.shopeetracker.strategy.EventTypeStrategy
import com.dalveren.shopeetracker.strategy.EventTypeStrategyManager

object EventUtils {

    // Event type 2
    fun isV3Event(userAction: UserAction): Boolean {
        return userAction.type == 2
    }

    // Event type 3
    fun isPerformanceEvent(userAction: UserAction): Boolean {
        return userAction.type == 3
    }

    // Event type 4
    fun isDataPointEvent(userAction: UserAction): Boolean {
        return userAction.type == 4
    }

    fun isOverSize(data: String, eventType: Int): Boolean {

        val strategy: EventTypeStrategy = EventTypeStrategyManager.dic[eventType] ?: return false
        // Counts UTF-8 bytes, not characters, so 10 three-byte characters measure 30; a type with
        // no strategy is never oversize.
        return data.toByteArray().size > strategy.singleMaxDataSize
    }
}
