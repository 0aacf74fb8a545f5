package com.dalveren.sz.mediasdk.trim.listener

/** A touch on the later timeline. */
interface TrimActionEventListener : OnActionEventListener
