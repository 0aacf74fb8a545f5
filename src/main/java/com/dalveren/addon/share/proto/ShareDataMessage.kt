package com.dalveren.addon.share.proto

import androidx.annotation.Keep

/** A text to share to one app, named by its package. */
@Keep
data class ShareDataMessage(val packageName: String?, val text: String?)
