package com.dalveren.live.livewrapper.tracker

import com.dalveren.live.livestreaming.sztracking.UpLoadEventEntity
import com.dalveren.live.livewrapper.LiveWrapperConstants
import com.google.gson.JsonObject
import com.dalveren.sz.szthreadkit.executor.SzThreadPools
import okhttp3.MediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody

/**
 * The live module's user-action tracking: an event (its operation, page and target) with its data
 * is posted as JSON to the live server (`POST <live.server.url>/live/tracking`) on the default pool.
 * No server: the event is dropped.
 */
object LiveTracker {
    private val client by lazy { OkHttpClient() }
    private val JSON = MediaType.parse("application/json")

    @JvmStatic
    fun createEvent(operation: String): UpLoadEventEntity = UpLoadEventEntity().apply { setOperation(operation) }

    @JvmStatic
    fun report(event: UpLoadEventEntity, data: JsonObject) {
        val server = LiveWrapperConstants.serverUrl() ?: return
        val body = LiveWrapperConstants.gson().toJsonTree(event).asJsonObject
        body.add("data", com.google.gson.JsonParser.parseString(data.toString()).takeIf { it.isJsonObject } ?: JsonObject())
        SzThreadPools.getDefaultExecutor().execute {
            try {
                client.newCall(
                    Request.Builder().url("$server/live/tracking").post(RequestBody.create(JSON, body.toString())).build()
                ).execute().close()
            } catch (ignore: Exception) {
            }
        }
    }
}
