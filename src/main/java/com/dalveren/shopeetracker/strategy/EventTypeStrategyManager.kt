/*
 * Maps event type ids to their strategies, and type 2 is kept in the map but set not to upload.
 */
package com.dalveren.shopeetracker.strategy

object EventTypeStrategyManager {
    val dic = mapOf(
        2 to EventTypeStrategy(shouldUpload = false),
        3 to EventTypeStrategy(threshold = 5, interval = 10),
        4 to EventTypeStrategy(threshold = 1, interval = 10),
        5 to EventTypeStrategy(threshold = 5, interval = 10),
        6 to EventTypeStrategy(threshold = 30, interval = 10),
        7 to EventTypeStrategy(threshold = 1, interval = 0),
        8 to EventTypeStrategy(threshold = 1, interval = 0),
        9 to EventTypeStrategy(threshold = 1, interval = 0),
    )
    val legacyIds = listOf(0, 1, 2)

    /**
     * Keys come back in insertion order, 2 through 9.
     */
    fun getSendIds() = dic.map { it.key }
}
