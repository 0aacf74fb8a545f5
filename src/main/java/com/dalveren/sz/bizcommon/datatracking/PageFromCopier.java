/*
 * Snapshots any IPageFrom into a new CopyIPageFrom that holds its two page values.
 */
package com.dalveren.sz.bizcommon.datatracking;

public final class PageFromCopier {

    /**
     * 拷贝IPageFrom
     */
    public static IPageFrom copyPageFrom(final IPageFrom pageFrom) {
        return new CopyIPageFrom(pageFrom.prePage(),pageFrom.currentPage());
    }
}
