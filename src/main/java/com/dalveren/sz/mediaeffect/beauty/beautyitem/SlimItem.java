/*
 * BeautyItem whose base constructor gets 0, 100, the given default and 14.
 */
package com.dalveren.sz.mediaeffect.beauty.beautyitem;

public final class SlimItem extends BeautyItem {
    public SlimItem(int defaultValue) {
        super(0, 100, defaultValue, 14);
    }
}
