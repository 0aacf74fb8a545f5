package com.dalveren.feeds.mediapick.util.track

/** One video upload of the feed as it is reported: its session, times and outcome (status 0 done, 1 failed). */
class UploadTrackEvent {
    var sessionId: String? = null
    var isRetry = false
    var startTime = 0L
    var uploadStartTime = 0L
    var endTime = 0L
    var status = 0
    var errorCode = 0
    var errorMessage = ""

    fun finish() {
        endTime = System.currentTimeMillis()
    }
}
