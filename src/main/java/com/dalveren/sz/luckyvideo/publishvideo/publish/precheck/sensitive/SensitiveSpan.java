package com.dalveren.sz.luckyvideo.publishvideo.publish.precheck.sensitive;

import android.text.style.ClickableSpan;
import android.view.View;

/** A keyword in the tip: a tap opens the community guidelines. */
public class SensitiveSpan extends ClickableSpan {
    private final SensitiveTipView view;

    public SensitiveSpan(SensitiveTipView view) {
        this.view = view;
    }

    @Override
    public void onClick(View widget) {
        SensitiveTipView.openGuidelines(view);
    }
}
