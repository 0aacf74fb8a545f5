package com.dalveren.app.activity.stack.utils

import com.dalveren.app.activity.stack.model.PageType

object PageTypeUtils {
    /** The kind of page a tracked page path names ("dre/…", "rn/…", "n/…"); another path is an error. */
    @JvmStatic
    fun getPageType(path: String): PageType = when {
        path.startsWith("dre/") -> PageType.DRE
        path.startsWith("rn/") -> PageType.RN
        path.startsWith("n/") -> PageType.NATIVE
        else -> throw IllegalArgumentException("unknown page path $path")
    }
}
