package com.dalveren.impression.dre.delegate;

/**
 * A view without an Android view of its own (a virtual view) that can make impressions: it says
 * whether it is visible and keeps tags for the impression manager.
 */
public interface IImpressionView {

    /**
     * Whether at least minPercent of the view's area is on screen.
     */
    boolean isVisibleWithMinPercent(int minPercent);

    Object getTag(int key);

    void setTag(int key, Object value);
}
