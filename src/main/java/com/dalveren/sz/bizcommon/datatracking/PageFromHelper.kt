package com.dalveren.sz.bizcommon.datatracking

/** A page's pages as they are now, kept apart from the page. */
object PageFromHelper {
    @JvmStatic
    fun create(page: IPageFrom): IPageFrom = CopyIPageFrom(page.prePage(), page.currentPage())
}
