package com.dalveren.live.livestreaming.common.bubble;

/** A tip bubble of the room, by its type (4: the clean mode's tip). */
public class BubbleInfo {
    /** The tip that the room's clean mode shows over its resume button. */
    public static final int TYPE_CLEAN_MODE = 4;

    public final int type;

    public BubbleInfo(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }
}
