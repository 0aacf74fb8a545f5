/*
 * Mutable record of measurements and the outcome for one post, read through toString. It holds
 * error codes, original and output video size, duration, bitrate and fps, file sizes, and encode
 * and upload timestamps. Most fields start at zero or empty, and several numeric ones are nullable
 * Ints. The flag and the sub error code are private and reached only through their accessor
 * functions.
 */
package com.dalveren.sz.publish.data

import androidx.annotation.Keep

@Keep
open class TrackingInfo {
    var error_code: Int = 0
    var err_msg: String = ""
    var compress_code: Int = 0
    var post_id: String? = ""
    var originalDuration: Int? = 0
    var originalWidth: Int? = 0
    var originalHeight: Int? = 0
    var outputWidth: Int? = 0
    var outputHeight: Int? = 0
    var duration: Int? = 0
    var originalFileSize: Int = 0
    var compressFileSize: Int = 0
    var startEncodeTime: Long = 0
    var endEncodeTime: Long = 0
    var bitrate: Int? = 0
    var originalBitrate: Int? = 0
    var fps: Int? = 0
    var video_format:String = ""
    var startUploadTime: Long = 0
    var endUploadTime: Long = 0
    /**
     * Defaults to false, and only setOriginalVideo changes it.
     */
    private var isOriginalVideo: Boolean = false
    fun isOriginalVideo(): Boolean {
        return isOriginalVideo
    }

    fun setOriginalVideo(video: Boolean) {
        isOriginalVideo = video
    }

    /**
     * It can only be read through getSubErrorCode, and toString does not print it.
     */
    private var subErrorCode: Int = 0

    fun getSubErrorCode(): Int = subErrorCode

    /** A failure of the post: its code and message. */
    fun setError(code: Int, message: String) {
        // Overwrites both fields together and leaves compress_code untouched. For example,
        // setError(3, "x") gives error_code=3 and err_msg='x'.
        error_code = code
        err_msg = message
    }

    /**
     * Prints every public field except startUploadTime and endUploadTime.
     */
    override fun toString(): String {
        return "TrackingInfo(error_code=$error_code, err_msg='$err_msg', " +
                "compress_code=$compress_code, post_id=$post_id, originalDuration=$originalDuration, " +
                "originalWidth=$originalWidth, originalHeight=$originalHeight, " +
                "outputWidth=$outputWidth, outputHeight=$outputHeight, duration=$duration, " +
                "originalFileSize=$originalFileSize, compressFileSize=$compressFileSize, " +
                "startEncodeTime=$startEncodeTime, endEncodeTime=$endEncodeTime, bitrate=$bitrate, " +
                "originalBitrate=$originalBitrate, fps=$fps, video_format='$video_format', isOriginalVideo=$isOriginalVideo)"
    }


}
