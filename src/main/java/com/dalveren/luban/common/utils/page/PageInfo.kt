package com.dalveren.luban.common.utils.page

/**
 * Names the page that a monitor's event happened on, and whether that page is a React Native one.
 */
data class PageInfo(val pageName: String, val isRN: Boolean) {
    /** The page's path, its name. */
    val path: String get() = pageName
    val pageId: String get() = pageName
}
