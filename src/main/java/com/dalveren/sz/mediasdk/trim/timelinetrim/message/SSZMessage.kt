package com.dalveren.sz.mediasdk.trim.timelinetrim.message

/** A timeline message: its code and what it carries. */
class SSZMessage(val what: Int, val obj: Any? = null)
