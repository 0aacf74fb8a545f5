/*
 * Passes a tap on the tip's right button to the choice listener held by SensitiveTipView as
 * `onConfirm`. If no listener is set, the tap does nothing.
 */
package com.dalveren.sz.luckyvideo.publishvideo.publish.precheck.sensitive;

import android.view.View;

/** The right (positive) button. */
public class RightClickListener implements View.OnClickListener {
    private final SensitiveTipView view;

    public RightClickListener(SensitiveTipView view) {
        this.view = view;
    }

    @Override
    public void onClick(View v) {
        if (view.choiceListener != null) {
            view.choiceListener.onConfirm();
        }
    }
}
