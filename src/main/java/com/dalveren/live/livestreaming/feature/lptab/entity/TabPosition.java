package com.dalveren.live.livestreaming.feature.lptab.entity;

/** The live tab's tabs: left, middle and right. */
public enum TabPosition {
    LEFT,
    MIDDLE,
    RIGHT
}
