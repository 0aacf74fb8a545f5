/*
 * Collects cached JSON events for event type 8 into one array. The array goes to the tracking URL,
 * with "/event_batch" replaced by "/tss/affiliate/event_batch". Rows that fail to parse are
 * reported and dropped, and the sender turns on both zstd and SAP.
 */
package com.dalveren.shopeetracker.eventhandler.sender.subsender

import com.google.gson.JsonArray
import com.google.gson.JsonElement
import com.dalveren.monitor.ExceptionMonitor
import com.dalveren.monitor.network.model.MonitorSource
import com.dalveren.shopeetracker.ShopeeTracker
import com.dalveren.shopeetracker.eventhandler.cache.CacheModel
import com.dalveren.shopeetracker.eventhandler.sender.EventSenderInterface
import com.dalveren.shopeetracker.utils.GsonUtils

class UBTAffiliateSender: EventSenderInterface<JsonElement> {
    private val shouldDeleteSet = HashSet<Long>()
    private val endPoint: String = URLConvert.handler(ShopeeTracker.getInstance().trackingUrl, getEventType())

    override fun getEventType(): Int {
        return 8
    }

    override fun buildPostData(cacheModels: List<CacheModel>): JsonElement? {
        val builder = JsonArray()
        cacheModels.forEach {
            try {
                // A malformed row throws from the non-catching parser. It is then reported to
                // ExceptionMonitor as a database-to-body failure and skipped, so the rest of the
                // batch is kept.
                builder.add(GsonUtils.fromStringWithoutCatch(it.data))
            } catch (exception: Exception) {
                ExceptionMonitor.reportException(exception, MonitorSource.DATABASE_TO_BODY)
            }
        }
        // Gives null when no rows were given or every row failed.
        return if (builder.size() == 0) null else builder
    }

    override fun getEndPoint(): String {
        return endPoint
    }

    override fun getShouldDeleteSet(): HashSet<Long> {
        return shouldDeleteSet
    }

    override fun getNeedZstd(): Boolean {
        return true
    }

    override fun getNeedSAP(): Boolean {
        return true
    }
}
