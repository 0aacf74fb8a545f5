package com.dalveren.core.imageloader.mms

/**
 * An image stored on the media service: the business id its URLs are made for, its id and the
 * suffix of the file asked for (such as "_tn" for a thumbnail).
 */
data class MMSInfo(val bizId: Int, val imageId: String, val suffix: String?)
