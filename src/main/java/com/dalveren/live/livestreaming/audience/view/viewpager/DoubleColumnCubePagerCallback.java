package com.dalveren.live.livestreaming.audience.view.viewpager;

/** Told when the full-screen room's cube pager has its pages. */
public interface DoubleColumnCubePagerCallback {
    void onCubePagerReady();
}
