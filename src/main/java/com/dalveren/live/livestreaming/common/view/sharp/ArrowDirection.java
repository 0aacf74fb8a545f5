package com.dalveren.live.livestreaming.common.view.sharp;

/** The side of a bubble its arrow stands on. */
public enum ArrowDirection {
    LEFT,
    TOP,
    RIGHT,
    BOTTOM,
}
