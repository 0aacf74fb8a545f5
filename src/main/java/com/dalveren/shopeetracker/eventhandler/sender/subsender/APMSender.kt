/*
 * Turns cached JSON event strings into one JSON array for event type 3. Its endpoint is the
 * tracking URL with "ubt." swapped for "apm.".
 */
package com.dalveren.shopeetracker.eventhandler.sender.subsender

import com.google.gson.JsonArray
import com.google.gson.JsonElement
import com.dalveren.shopeetracker.ShopeeTracker
import com.dalveren.shopeetracker.eventhandler.cache.CacheModel
import com.dalveren.shopeetracker.eventhandler.sender.EventSenderInterface
import com.dalveren.shopeetracker.utils.GsonUtils

class APMSender : EventSenderInterface<JsonElement> {
    private val shouldDeleteSet = HashSet<Long>()
    private val endPoint: String = URLConvert.handler(ShopeeTracker.getInstance().trackingUrl, getEventType())

    override fun getEventType(): Int {
        return 3
    }

    override fun buildPostData(cacheModels: List<CacheModel>): JsonElement? {
        val builder = JsonArray()
        cacheModels.forEach {
            // There is no try/catch here, so an exception from GsonUtils.fromString would end the
            // whole build instead of skipping the row.
            builder.add(GsonUtils.fromString(it.data))
        }
        // An empty input list gives null rather than an empty array.
        return if (builder.size() == 0) null else builder
    }

    override fun getEndPoint(): String {
        return endPoint
    }

    override fun getShouldDeleteSet(): HashSet<Long> {
        return shouldDeleteSet
    }
}
