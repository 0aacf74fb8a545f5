package com.dalveren.video_player.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * A timer bar stood on end: its SSZVerticalFramelayout turns it as a view by its rotation angle
 * (90, read from top to bottom; nothing in the tree asks for 270).
 */
public class SSZVerticalTimerBar extends SSZTimerBar {
    private final int rotationAngle = 90;

    public SSZVerticalTimerBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public int getRotationAngle() {
        return rotationAngle;
    }

    /** The bar is turned as a view (by its frame), except in a layout editor's preview. */
    public boolean usesViewRotation() {
        return !isInEditMode();
    }
}
