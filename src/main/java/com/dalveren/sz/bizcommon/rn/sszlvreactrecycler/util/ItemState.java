/*
 * Holds one row's index, sticky and visible flags, key and label, and treats two states as equal
 * only when all five fields match, where a null label or key equals only null.
 */
package com.dalveren.sz.bizcommon.rn.sszlvreactrecycler.util;

import android.text.TextUtils;

/**
 * 节点状态
 */
public final class ItemState {

    public int rowIndex;

    //是否是吸顶节点
    public boolean sticky;

    //是否可见
    public boolean visible;

    public String key;

    public String label;

    /**
     * 比较全部字段，用于判断两个节点状态是否相同
     */
    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof ItemState)) {
            return false;
        }
        ItemState other = (ItemState) obj;
        if (rowIndex != other.rowIndex) {
            return false;
        }
        if (sticky != other.sticky) {
            return false;
        }
        if (visible != other.visible) {
            return false;
        }
        // TextUtils.equals treats two null labels as equal, so a missing label does not throw
        // here.
        if (!TextUtils.equals(label, other.label)) {
            return false;
        }
        return key != null ? key.equals(other.key) : other.key == null;
    }
}
