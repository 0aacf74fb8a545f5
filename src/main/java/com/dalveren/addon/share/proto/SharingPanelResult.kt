package com.dalveren.addon.share.proto

import androidx.annotation.Keep

/** The sharing panel's outcome: status 1 and the package of the app shared to, else 0 and why. */
@Keep
data class SharingPanelResult(val status: Int, val packageName: String?, val message: String?)
