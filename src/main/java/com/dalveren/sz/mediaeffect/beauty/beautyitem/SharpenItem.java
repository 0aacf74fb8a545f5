/*
 * BeautyItem whose base constructor gets 0, 100, the given default and 12.
 */
package com.dalveren.sz.mediaeffect.beauty.beautyitem;

public final class SharpenItem extends BeautyItem {
    public SharpenItem(int defaultValue) {
        super(0, 100, defaultValue, 12);
    }
}
