/*
 * Walks a view tree depth-first and appends every descendant whose tag equals the target's tag to
 * the target's views list, in the order visited.
 */
package com.dalveren.sz.bizcommon.rn.sszlvreactrecycler.util;

import android.view.View;
import android.view.ViewGroup;

import java.util.Objects;

public final class ViewTagCollector {
    /*
     * 1. tag收集target
     *   - views: 存储被收集tag的view
     *   - tag: 当前的tag
     * 2. 收集器
     * */
    public interface TagTarget {

    }

    public final TagTarget target;

    public ViewTagCollector(TagTarget target) {
        this.target = target;
    }

    /*
     * 同步 遍历viewGroup的子节点，并判断子节点嵌套的情况
     * */
    public final void collectTaggedViews(ViewGroup parent) {
        int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View child = parent.getChildAt(i);
            // 匹配tag收集
            ClearImageTag clearImageTag = (ClearImageTag) target;
            Objects.requireNonNull(clearImageTag);
            Object viewTag = child.getTag();
            // Only children are tested, so the parent passed to the first call is never added
            // itself.
            if (viewTag != null && viewTag.equals(clearImageTag.tag)) {
                clearImageTag.views.add(child);
            }
            // 递归嵌套子节点
            if (child instanceof ViewGroup) {
                collectTaggedViews((ViewGroup) child);
            }
        }
    }
}
