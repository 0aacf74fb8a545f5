package com.dalveren.addon.commonerrorhandler.proto

import androidx.annotation.Keep

/** The error to show: the index of its [com.dalveren.addon.commonerrorhandler.CommonErrorType]. */
@Keep
data class ErrorToastRequest(val type: Int)
