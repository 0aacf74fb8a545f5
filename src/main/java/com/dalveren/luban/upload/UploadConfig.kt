package com.dalveren.luban.upload

/**
 * How a monitor's files are uploaded: whether at all, the delay before the first upload, the
 * interval between uploads (none again when 0) and the largest file sent (no limit when 0);
 * [type] names the files' kind for the endpoint. The koom uploader's form also says whether only
 * Wi-Fi is used, how often a file is tried before it is dropped, and the folder ([uploadPath]) it sends.
 */
class UploadConfig(
    val enabled: Boolean = true,
    val delayMillis: Long = 0L,
    val intervalMillis: Long = 0L,
    val sizeLimit: Long = 0L
) {
    var type: String = ""

    var wifiOnly: Boolean = false

    var maxRetry: Int = 0

    var uploadPath: String = ""

    constructor(enabled: Boolean, wifiOnly: Boolean, sizeLimit: Long, maxRetry: Int) : this(enabled, 0L, 0L, sizeLimit) {
        this.wifiOnly = wifiOnly
        this.maxRetry = maxRetry
    }
}
