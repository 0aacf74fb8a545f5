/*
 * Contract for objects that report a previous page and a current page, and can copy themselves.
 */
package com.dalveren.sz.bizcommon.datatracking;

import androidx.annotation.Keep;

/**
 * 前后序页面数据埋点专用接口
 * 推荐实现方式可参考 {@link PageFromCopier}
 */
@Keep
public interface IPageFrom {

    String prePage();

    String currentPage();

    IPageFrom copy();
}
