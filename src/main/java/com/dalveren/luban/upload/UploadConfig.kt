package com.dalveren.luban.upload

/**
 * How a monitor's files are uploaded: whether at all, the delay before the first upload, the
 * interval between uploads (none again when 0) and the largest file sent (no limit when 0);
 * [type] names the files' kind for the endpoint.
 */
class UploadConfig(
    val enabled: Boolean = true,
    val delayMillis: Long = 0L,
    val intervalMillis: Long = 0L,
    val sizeLimit: Long = 0L
) {
    var type: String = ""
}
