package com.dalveren.sz.mediasdk.mediautils.download.core

/**
 * A file to download: from [url] to [savePath]/[fileName], checked against [md5] when given and
 * unpacked into [savePath] when [autoUnzip] is set; with [cacheType] and [resourceId] the resource
 * is marked valid in the media cache once it is in place.
 */
class DownloadRequest private constructor(builder: Builder) {
    val url: String? = builder.url
    val fileName: String? = builder.fileName
    val startOffset: Long = builder.startOffset
    val sourceType: Int = builder.sourceType
    val cacheType: Int = builder.cacheType
    val resourceId: String? = builder.resourceId
    val md5: String? = builder.md5
    val savePath: String? = builder.savePath
    val autoUnzip: Boolean = builder.autoUnzip

    class Builder {
        var url: String? = null
        var fileName: String? = null
        var startOffset: Long = 0L
        var sourceType: Int = 0
        var cacheType: Int = 0
        var resourceId: String? = null
        var md5: String? = null
        var savePath: String? = null
        var autoUnzip: Boolean = false

        fun build(): DownloadRequest = DownloadRequest(this)
    }
}
