/*
 * Passes a tap on the tip's left button to the choice listener held by SensitiveTipView as
 * `onCancel`. If no listener is set, the tap does nothing.
 */
package com.dalveren.sz.luckyvideo.publishvideo.publish.precheck.sensitive;

import android.view.View;

/** The left (negative) button. */
public class LeftClickListener implements View.OnClickListener {
    private final SensitiveTipView view;

    public LeftClickListener(SensitiveTipView view) {
        this.view = view;
    }

    @Override
    public void onClick(View v) {
        if (view.choiceListener != null) {
            view.choiceListener.onCancel();
        }
    }
}
