package com.dalveren.addon.share.proto

import androidx.annotation.Keep

/** A share's outcome for the page: status 1 when shared, else 0 and why. */
@Keep
data class ShareResult(val status: Int, val message: String?)
