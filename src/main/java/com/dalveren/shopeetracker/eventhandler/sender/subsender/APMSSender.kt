/*
 * Packs cached events into one binary protobuf payload for event type 5, sent to the tracker's
 * apmsTrackingUrl. buildPostData decodes each entry's Base64 text and gathers the bytes into a
 * Monitor.Info message. generateRequestBodyAndHeader then wraps the serialized bytes as an
 * octet-stream body. The endpoint is read once, when the sender is built, and gzip is off.
 */
package com.dalveren.shopeetracker.eventhandler.sender.subsender

import android.util.Base64
import com.google.protobuf.ByteString
import com.dalveren.apms.model.Monitor
import com.dalveren.shopeetracker.ShopeeTracker
import com.dalveren.shopeetracker.eventhandler.cache.CacheModel
import com.dalveren.shopeetracker.eventhandler.sender.EventSenderInterface
import com.dalveren.shopeetracker.utils.Logger
import okhttp3.MediaType
import okhttp3.RequestBody

class APMSSender: EventSenderInterface<ByteArray> {
    /**
     * Handed out by reference from getShouldDeleteSet; this class itself never writes to it.
     */
    private val shouldDeleteSet = HashSet<Long>()
    /**
     * Falls back to an empty string when the tracker has no APMS URL set.
     */
    private val endPoint: String = ShopeeTracker.getInstance().apmsTrackingUrl ?: ""

    override fun getEventType(): Int {
        return 5
    }

    override fun getNeedGzip(): Boolean {
        return false
    }

    override fun buildPostData(cacheModels: List<CacheModel>): ByteArray? {
        val builder = Monitor.Info.newBuilder()
        val dataList = ArrayList<ByteString>()
        cacheModels.forEach {
            try {
                // Cached entries hold Base64-encoded protobuf bytes
                val data = Base64.decode(it.data, Base64.NO_WRAP)
                val byteString = ByteString.copyFrom(data)
                dataList.add(byteString)
            } catch (exception: Exception) {
                // A row that fails to decode is logged and left out, while the rest of the batch
                // still goes into the message.
                Logger.error(exception)
            }
        }
        // Gives null for an empty list or when every row failed; for example, three rows that all
        // fail decoding give null, not an empty message.
        if(dataList.isEmpty()) {
            return null
        }
        builder.addAllData(dataList)
        return builder.build().toByteArray()
    }

    override fun generateRequestBodyAndHeader(data: ByteArray): Pair<RequestBody, String?> {
        // The second element of the pair is always null here.
        return Pair(RequestBody.create(MediaType.parse("application/octet-stream"), data), null)
    }

    override fun getEndPoint(): String {
        return endPoint
    }

    override fun getShouldDeleteSet(): HashSet<Long> {
        return shouldDeleteSet
    }
}
