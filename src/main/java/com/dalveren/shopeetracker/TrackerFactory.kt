/*
 * Hands out one shared UBT tracker and one shared performance tracker, and both log into the event
 * cache through EventLogger. A UBT event is built by a fresh UserBehaviorBuilder around the
 * caller's data source. A performance record is turned into compact JSON and logged from the data
 * executor.
 */
package com.dalveren.shopeetracker

import com.dalveren.monitor.network.model.MonitorUserAction
import com.dalveren.monitor.network.model.PerformanceRecord
import com.dalveren.shopeetracker.eventhandler.EventLogger
import com.dalveren.shopeetracker.manager.ExecutorsManager
import com.dalveren.shopeetracker.model.EventDataSource
import com.dalveren.shopeetracker.utils.GsonUtils
import com.dalveren.ubt.model.UserBehaviorBuilder

/**
 * The tracker's entry points for its own events: user behaviour events and performance records, both logged
 * into the event cache that the senders post.
 */
object TrackerFactory {
    private val ubtTracker = UbtTracker()
    private val performance = PerformanceTracker()

    @JvmStatic
    fun getUbtTracker(): UbtTracker = ubtTracker

    @JvmStatic
    fun getPerformance(): PerformanceTracker = performance

    class UbtTracker {
        fun track(dataSource: EventDataSource) {
            EventLogger.logUserBehaviorBuilder(UserBehaviorBuilder().apply { addDataSource(dataSource) })
        }

        /**
         * Same as track: the data source is passed on unchanged.
         */
        fun sendCustomEvent(dataSource: EventDataSource) {
            track(dataSource)
        }
    }

    class PerformanceTracker {
        fun report(record: PerformanceRecord) {
            val action = MonitorUserAction(GsonUtils.toJson(record, false))
            // Logging runs on the data executor, so report returns before the record is cached.
            ExecutorsManager.dataService.execute { EventLogger.syncLogAction(listOf(action)) }
        }
    }
}
