package com.dalveren.addon.commonerrorhandler.proto

import androidx.annotation.Keep

/** The page whose error actions are meant. */
@Keep
data class ErrorActionRequest(val id: String?)
