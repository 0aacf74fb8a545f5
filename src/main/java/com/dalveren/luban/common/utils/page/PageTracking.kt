package com.dalveren.luban.common.utils.page

/**
 * Tells the monitors which page is showing.
 */
interface PageTracking {
    fun getPageInfo(): PageInfo
}
