package com.dalveren.sz.mediasdk.sticker.framwork.oldsticker.touch;

import android.animation.AnimatorSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * The scale handle of a sticker view. scaleX and scaleY hold the scale the sticker was last given
 * (while animatorSet runs, the view's own scale is on its way there). The handle view, where the layer
 * sets one, is hidden while the sticker itself is touched and shown again when the finger lifts.
 */
public class ScaleHelper {

    /** The sticker's rotation and the bounds of its scale. */
    public interface ScaleCallback {
        float getRotation();

        float minScale();

        float maxScale();
    }

    public ScaleCallback scaleCallback;
    public float scaleX;
    public float scaleY;
    public AnimatorSet animatorSet;
    public View handleView;
    public boolean handleHidden;

    public ScaleHelper(View target) {
        scaleX = target.getScaleX();
        scaleY = target.getScaleY();
    }

    /** A touch of the sticker (fromHandle false) or of the handle; only the sticker's own touches show or hide the handle. */
    public void onTouch(View view, MotionEvent event, boolean fromHandle) {
        if (fromHandle || handleView == null) {
            return;
        }
        int action = event.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN) {
            handleView.setVisibility(View.GONE);
            handleHidden = true;
        } else if ((action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) && handleHidden) {
            handleView.setVisibility(View.VISIBLE);
            handleHidden = false;
        }
    }
}
