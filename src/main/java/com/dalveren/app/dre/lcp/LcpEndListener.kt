package com.dalveren.app.dre.lcp

/** Told when a page's largest contentful paint has ended, with the hash code of its activity. */
interface LcpEndListener {
    fun onLcpEnd(activityHashCode: Int)
}
