package com.dalveren.sz.videoutils;

/** Called by the native quality detector with the scores of the frames it checked. */
public interface SSZQualityCallback {
    void onQuality(int score, int minQp, int aveQp, int maxQp, int aveSkip);
}
