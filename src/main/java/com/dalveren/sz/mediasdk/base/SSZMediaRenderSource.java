/*
 * Base class for a render source that holds a list of timeline ranges and graphic info keyed by
 * int id. Its duration, output spec, init, release, render and input-texture methods do nothing or
 * return defaults in this class.
 */
package com.dalveren.sz.mediasdk.base;

import android.util.SparseArray;

import java.util.ArrayList;

public abstract class SSZMediaRenderSource {
    public ArrayList<SSZMediaTimeLineRange> timeLineRanges;

    public SparseArray<SSZMediaGraphicInfo> resourceSparseArray;

    public SSZMediaRenderSource() {
        timeLineRanges = new ArrayList<>();
        resourceSparseArray = new SparseArray<>();
    }

    public int getDurationMicroTime() {
        return 0;
    }

    /**
     * Looks up by the id given to storeGraphicInfo, not by position, and returns null for an
     * unknown id.
     */
    public SSZMediaGraphicInfo getGraphicInfoByIndex(int index) {
        return resourceSparseArray.get(index);
    }

    /**
     * Each call returns a new spec of 0 by 0.
     */
    public SSZMediaOutputSpec getOutputSpec() {
        return new SSZMediaOutputSpec();
    }

    /**
     * Returns the stored list itself, so any change the caller makes alters this source's
     * timeline.
     */
    public ArrayList<SSZMediaTimeLineRange> getTimeLine() {
        return timeLineRanges;
    }

    public void init() {

    }

    public synchronized void release() {

    }

    public void render(float progress, SSZMediaOutputInfo outputInfo) {

    }

    public void setTimeLineRanges(ArrayList<SSZMediaTimeLineRange> timeLineRanges) {
        this.timeLineRanges = timeLineRanges;
    }

    /**
     * A second call with the same id replaces the earlier entry.
     */
    public void storeGraphicInfo(int id, SSZMediaGraphicInfo resource) {
        resourceSparseArray.put(id, resource);
    }

    public void updateInputTexture(int inputTextureId, int textureWidth, int textureHeight, int bufferSize, boolean isReverse) {

    }
}
