package com.dalveren.addon.commonerrorhandler.proto

import androidx.annotation.Keep

/** The message of a page script's crash. */
@Keep
class JsCrashRequest(@JvmField val message: String?)
