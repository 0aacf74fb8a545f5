/*
 * Orders int arrays ascending by first element; each array must have at least one element.
 */
package com.dalveren.sz.bizcommon.rn.viewpage2;

import java.util.Comparator;

/**
 * 根据范围的起始索引进行排序
 */
public final class IntArrayStartComparator implements Comparator<int[]> {
    @Override
    public final int compare(int[] o1, int[] o2) {
        return o1[0] - o2[0];
    }
}
