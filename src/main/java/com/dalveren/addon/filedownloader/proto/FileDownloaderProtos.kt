package com.dalveren.addon.filedownloader.proto

import com.dalveren.addon.common.JsonUtils

/** A file to download: its URL and, optionally, the name to save it under (else the URL's last segment). */
class DownloadRequest(val url: String?, val fileName: String? = null)

/** The saved file's path. */
class DownloadResponse(val path: String) : JsonUtils()

/** An image to download; Gson leaves the URL null when the page names none. */
class ImageRequest(val url: String)

/** A downloaded image's local path; empty when it could not be had. */
class ImageResponse(val path: String? = null) : JsonUtils()
