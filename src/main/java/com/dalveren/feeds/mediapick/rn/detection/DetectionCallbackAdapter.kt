package com.dalveren.feeds.mediapick.rn.detection

import com.dalveren.addon.common.BridgeResults

/**
 * Between the media SDK's item detection and one job's detection requests: a detection reported
 * for a pick is kept in the job, and a request is answered from what the job keeps.
 */
class DetectionCallbackAdapter(private val job: DetectionJob) {
    fun onDetected(index: Int, detected: Boolean) {
        job.detections[index] = detected
    }

    /** `{url: detected}`, or error 1 while nothing was reported for the pick. */
    fun resultOf(url: String, index: Int): BridgeResults<*> {
        val detected = job.detections[index] ?: return BridgeResults.error(1, "No detection result")
        return BridgeResults.success(mapOf(url to detected))
    }
}
