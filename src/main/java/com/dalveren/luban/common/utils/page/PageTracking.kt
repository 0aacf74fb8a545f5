package com.dalveren.luban.common.utils.page

/**
 * Tells the monitors which page is showing.
 */
interface PageTracking {
    fun getPageInfo(): PageInfo = getPage()

    /** The page under the name the DRE screens give it; a tracking gives one of the two. */
    fun getPage(): Page = getPageInfo()
}
