/*
 * Pairs the fixed tag value "clear-image" with a list that ViewTagCollector fills with every view
 * carrying that tag.
 */
package com.dalveren.sz.bizcommon.rn.sszlvreactrecycler.util;

import java.util.ArrayList;

public final class ClearImageTag implements ViewTagCollector.TagTarget {
    public final Object tag;
    /*
     * 初始化tag，用于匹配相同的tag
     * */
    public ClearImageTag() {
        tag = "clear-image";
    }
    /*
     * 与放置view的tag值相同则为收集view
     * */
    public final ArrayList views = new ArrayList();
}
