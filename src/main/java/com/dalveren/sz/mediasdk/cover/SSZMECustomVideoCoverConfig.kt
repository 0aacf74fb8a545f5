package com.dalveren.sz.mediasdk.cover

/**
 * What a job hands its cover page: the video, the time of the cover frame, the compressed cover
 * and text-cover files, and who hears the result.
 */
class SSZMECustomVideoCoverConfig {
    var jobId: String? = null
    var videoPath: String? = null
    var currentTimeMillis: Long = 0L
    var compressedCoverLocalPath: String? = null
    var compressedTextCoverLocalPath: String? = null
    var callback: CoverCallback? = null
}
