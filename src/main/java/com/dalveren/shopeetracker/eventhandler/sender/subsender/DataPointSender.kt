/*
 * Posts cached events of type 4 to an endpoint that is derived once, at construction, from the
 * tracker URL and that type. buildPostData joins each parsable JSON object into one array.
 */
package com.dalveren.shopeetracker.eventhandler.sender.subsender

import com.google.gson.JsonArray
import com.google.gson.JsonElement
import com.dalveren.shopeetracker.ShopeeTracker
import com.dalveren.shopeetracker.eventhandler.cache.CacheModel
import com.dalveren.shopeetracker.eventhandler.sender.EventSenderInterface
import com.dalveren.shopeetracker.utils.GsonUtils

/**
 * Sends the cached data-point events (type 4) as one JSON array.
 */
class DataPointSender : EventSenderInterface<JsonElement> {
    /**
     * Row ids marked for deletion after a send; this class only hands the set out.
     */
    private val shouldDeleteSet = HashSet<Long>()
    private val endPoint: String = URLConvert.handler(ShopeeTracker.getInstance().trackingUrl, getEventType())

    override fun getEventType(): Int {
        return 4
    }

    override fun buildPostData(cacheModels: List<CacheModel>): JsonElement? {
        val builder = JsonArray()
        cacheModels.forEach {
            GsonUtils.fromString(it.data)?.let { element -> builder.add(element) }
        }
        // Rows that are not JSON objects are dropped. If none is left, null means there is nothing
        // to post: three unreadable rows give null, not [].
        return if (builder.size() == 0) null else builder
    }

    override fun getEndPoint(): String {
        return endPoint
    }

    override fun getShouldDeleteSet(): HashSet<Long> {
        return shouldDeleteSet
    }
}
