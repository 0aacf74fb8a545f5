/*
 * At construction, builds a DRE page delegate that renders the search result page into an
 * off-screen DRELayout. Its render host gives no intent, shows no skeleton and ignores page
 * results.
 */
package com.dalveren.app.dre.warmup

import android.content.Context
import android.content.Intent
import com.dalveren.leego.DREActivityDelegate
import com.dalveren.leego.DRERenderHost
import com.dalveren.leego.adapter.navigator.NavPage
import com.dalveren.leego.render.style.DRELayout
import com.dalveren.luban.common.utils.page.PageTracking

/**
 * Renders the search result page off screen while the pre-search page shows, so that its engine
 * and bundle are ready when the search is made.
 */
class WarmUpController(context: Context, pageTracking: PageTracking, val assetVersion: String) {
    private val container = DRELayout(context)

    val pageDelegate: DREActivityDelegate

    init {
        // The lateinit local lets the host's getDREPageId refer to the delegate being built; that
        // call is only valid once the assignment below is done.
        lateinit var delegate: DREActivityDelegate
        delegate = DREActivityDelegate(object : DRERenderHost {
            override fun getDREContainer(): DRELayout = container
            override fun getDREPageId(): Long = delegate.getDREPageId()
            override fun getHostIntent(): Intent? = null
            override fun getHostContext(): Context = context
            override fun useSkeleton(): Boolean = false
            override fun initDataInHost(): Boolean = true
            override fun setPageResult(resultCode: Int, data: Intent?) {}
        })
        delegate.page = NavPage().apply {
            // The URL is the current page's path with PRE_SEARCH swapped for SEARCH_RESULT, so
            // "/x/PRE_SEARCH" becomes "/x/SEARCH_RESULT".
            url = pageTracking.getPage().path.replace("PRE_SEARCH", "SEARCH_RESULT")
            params = HashMap()
        }
        pageDelegate = delegate
        // onCreate runs last, after the page is set, with no saved state.
        pageDelegate.onCreate(null)
    }
}
