package com.dalveren.app.dre.lcp

import java.util.concurrent.CopyOnWriteArrayList

/** The pages that wait for their LCP's end. */
object LcpEndNotifier {
    @JvmField
    val listeners: MutableList<LcpEndListener> = CopyOnWriteArrayList()
}
