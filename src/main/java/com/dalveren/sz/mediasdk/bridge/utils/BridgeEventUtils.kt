package com.dalveren.sz.mediasdk.bridge.utils

import com.dalveren.sz.mediasdk.SSZMediaManager
import com.dalveren.sz.mediasdk.mediautils.utils.log.MediaLogger
import com.google.gson.JsonParser

/** Hands a bridge event to the host callbacks of the job that its JSON names (`jobID`). */
object BridgeEventUtils {
    @JvmStatic
    fun sendEvent(eventName: String, json: String) {
        val params = try {
            JsonParser.parseString(json).asJsonObject
        } catch (e: Exception) {
            MediaLogger.error("BridgeEventUtils", "bad event $eventName", e)
            return
        }
        val jobId = params.get("jobID")?.asString ?: return
        SSZMediaManager.getInstance().getJob(jobId)?.mediaDidReceiveEvent(eventName, params)
    }
}
