package com.dalveren.sz.mediasdk.bridge.internal

import android.app.Activity
import android.content.Intent
import com.facebook.react.bridge.Promise
import com.facebook.react.bridge.ReactApplicationContext
import com.google.gson.JsonObject
import com.dalveren.sdk.util.JsonUtils
import com.dalveren.sz.mediasdk.SSZMediaManager
import com.dalveren.sz.mediasdk.bridge.entity.SSZMediaBridgeConfig
import com.dalveren.sz.mediasdk.bridge.entity.SSZMediaBridgeResponse
import com.dalveren.sz.mediasdk.ui.activity.SSZMediaActivity
import java.util.concurrent.ConcurrentHashMap

/**
 * What the media SDK's bridges ask of the SDK: jobs are created by [SSZMediaManager] and answered
 * with their id as a JSON response; a job's observer is the bridge context that asked for it.
 */
object SSZMediaSDKBridgeDelegate {
    private val observers = ConcurrentHashMap<String, ReactApplicationContext>()

    fun createJob(config: SSZMediaBridgeConfig?, promise: Promise? = null) {
        val jobConfig = config?.jobConfig
        if (jobConfig == null) {
            promise?.resolve(JsonUtils.toJson(SSZMediaBridgeResponse.createError("jobConfig is null")))
            return
        }
        val result = JsonObject()
        result.addProperty("jobId", SSZMediaManager.getInstance().createMediaJob(jobConfig))
        promise?.resolve(JsonUtils.toJson(SSZMediaBridgeResponse.createSuccess(result)))
    }

    /** Opens the job's take page (camera and album) over the activity, and answers with the job. */
    fun openJob(jobId: String?, activity: Activity, promise: Promise? = null) {
        val job = SSZMediaManager.getInstance().getJob(jobId)
        if (job != null) {
            val intent = Intent(activity, SSZMediaActivity::class.java)
            intent.putExtra("global_config", job.globalConfig)
            activity.startActivity(intent)
        }
        promise?.resolve(JsonUtils.toJson(jobResponse(jobId)))
    }

    fun addObserver(jobId: String?, compressAfterClose: Boolean?, reactContext: ReactApplicationContext) {
        if (SSZMediaManager.getInstance().getJob(jobId) != null) {
            observers[jobId!!] = reactContext
        }
    }

    fun removeObserver(jobId: String?, promise: Promise? = null) {
        val response = jobResponse(jobId)
        if (jobId != null) observers.remove(jobId)
        promise?.resolve(JsonUtils.toJson(response))
    }

    private fun jobResponse(jobId: String?): SSZMediaBridgeResponse {
        if (SSZMediaManager.getInstance().getJob(jobId) == null) {
            return SSZMediaBridgeResponse.createError("job not found: $jobId")
        }
        val result = JsonObject()
        result.addProperty("jobId", jobId)
        return SSZMediaBridgeResponse.createSuccess(result)
    }
}
