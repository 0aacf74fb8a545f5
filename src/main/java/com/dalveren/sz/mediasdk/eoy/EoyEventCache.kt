package com.dalveren.sz.mediasdk.eoy

/** The year-end campaign's track events: those reported and those waiting, cleared with the take page. */
object EoyEventCache {
    @JvmField
    val reportedEvents = HashSet<String>()

    @JvmField
    val pendingEvents = ArrayList<Any>()
}
