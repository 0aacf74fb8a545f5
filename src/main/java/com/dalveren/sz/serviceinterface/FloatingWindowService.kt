package com.dalveren.sz.serviceinterface

/**
 * The live room's floating window as the app's pages reach it through the service router: shown
 * over a page with its configuration, told when that page shows and hides, closed with an event.
 * Results come back as text through a [ResultCallback].
 */
interface FloatingWindowService {

    fun onPageWillAppear(pageId: Int)

    fun onPageDisappear(pageId: Int)

    fun showFloatingWindow(pageId: Int, configurationData: String?, listener: FloatingWindowListener, callback: ResultCallback)

    fun closeFloatingWindow(pageId: Int, event: String?, callback: ResultCallback)

    /** Told when the viewer enters the live room from the window, or closes the window. */
    interface FloatingWindowListener {
        fun onEnterLiveRoom(pageId: Int, event: String?)

        fun onCloseFloatingWindow(pageId: Int, event: String?)
    }

    interface ResultCallback {
        fun onResult(res: String?)
    }
}
