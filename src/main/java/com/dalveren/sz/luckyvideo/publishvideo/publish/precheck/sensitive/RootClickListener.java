/*
 * Passes a tap on the tip's backdrop to the choice listener held by SensitiveTipView as `onClose`.
 * If no listener is set, the tap does nothing.
 */
package com.dalveren.sz.luckyvideo.publishvideo.publish.precheck.sensitive;

import android.view.View;

/** A tap outside the card closes the tip. */
public class RootClickListener implements View.OnClickListener {
    private final SensitiveTipView view;

    public RootClickListener(SensitiveTipView view) {
        this.view = view;
    }

    @Override
    public void onClick(View v) {
        if (view.choiceListener != null) {
            view.choiceListener.onClose();
        }
    }
}
