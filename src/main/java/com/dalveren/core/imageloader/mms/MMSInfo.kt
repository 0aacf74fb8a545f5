package com.dalveren.core.imageloader.mms

/**
 * An image stored on the media service: its platform, id and access token.
 */
data class MMSInfo(val platform: Int, val imageId: String, val token: String?)
