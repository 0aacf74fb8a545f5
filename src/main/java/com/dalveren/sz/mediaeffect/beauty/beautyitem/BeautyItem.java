package com.dalveren.sz.mediaeffect.beauty.beautyitem;

import com.dalveren.sz.mediaeffect.entity.BeautyParam;

/**
 * One beauty adjustment of the MMC beauty panel: its range, default and current value, under the
 * beauty key (id) that the engine knows it by.
 */
public abstract class BeautyItem implements BeautyParam {
    private final int minVal;
    private final int maxVal;
    private final int defaultVal;
    private final int id;
    private int value;

    protected BeautyItem(int minVal, int maxVal, int defaultVal, int id) {
        this.minVal = minVal;
        this.maxVal = maxVal;
        this.defaultVal = defaultVal;
        this.id = id;
        this.value = defaultVal;
    }

    public int getId() {
        return id;
    }

    public int getValue() {
        return value;
    }

    /**
     * @param byUser whether the user set it on the panel (false when a value is restored)
     */
    public void setValue(int value, boolean byUser) {
        this.value = value;
    }

    @Override
    public int getCurrentBeautyVal() {
        return value;
    }

    @Override
    public int getDefaultVal() {
        return defaultVal;
    }

    @Override
    public int getKey() {
        return id;
    }

    @Override
    public int getMaxVal() {
        return maxVal;
    }

    @Override
    public int getMinVal() {
        return minVal;
    }

    @Override
    public int getProgressType() {
        return 0;
    }
}
