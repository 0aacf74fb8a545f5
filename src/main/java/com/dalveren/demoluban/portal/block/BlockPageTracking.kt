/*
 * Returns a new PageInfo named LooperActivity with false on every call.
 */
package com.dalveren.demoluban.portal.block

import com.dalveren.luban.common.utils.page.PageInfo
import com.dalveren.luban.common.utils.page.PageTracking

class BlockPageTracking : PageTracking {
    override fun getPageInfo(): PageInfo {
        return PageInfo("LooperActivity", false)
    }
}
