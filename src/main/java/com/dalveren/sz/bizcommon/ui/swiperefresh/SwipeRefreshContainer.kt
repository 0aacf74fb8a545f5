package com.dalveren.sz.bizcommon.ui.swiperefresh

import android.content.Context

/**
 * The refresh control of a React page; while [suppressEvents] is set its pulls are not sent to
 * the page.
 */
class SwipeRefreshContainer(context: Context) : SwipeRefreshControl(context) {
    @JvmField
    var suppressEvents = false
}
