/*
 * Holds a fixed previous and current page name, returned directly from the two public fields; copy
 * builds a fresh instance with the same two values through PageFromCopier.
 */
package com.dalveren.sz.bizcommon.datatracking;

import androidx.annotation.Keep;

@Keep
public class CopyIPageFrom implements IPageFrom {
    public String prePage;
    public String currentPage;

    public CopyIPageFrom(String prePage,String currentPage){
        this.prePage = prePage;
        this.currentPage = currentPage;
    }

    @Override
    public final IPageFrom copy() {
        return PageFromCopier.copyPageFrom(this);
    }

    @Override
    public String prePage() {
        return prePage;
    }

    @Override
    public String currentPage() {
        return currentPage;
    }
}
