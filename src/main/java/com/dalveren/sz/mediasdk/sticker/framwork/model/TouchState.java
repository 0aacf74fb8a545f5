/*
 * A reference pose of pivot, scale and integer angle that StickerVm.updateMoveTime compares the
 * current model against to count moves.
 */
package com.dalveren.sz.mediasdk.sticker.framwork.model;

public final class TouchState {
    public float pivotX;
    public float pivotY;
    public float scale;
    public int angle;

    public TouchState() {
    }

    public TouchState(float pivotX, float pivotY, float scale, int angle) {
        this.pivotX = pivotX;
        this.pivotY = pivotY;
        this.scale = scale;
        this.angle = angle;
    }

}
