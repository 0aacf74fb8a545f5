package com.dalveren.sz.luckyvideo.publishvideo.publish.precheck.sensitive;

import android.view.View;

/** Takes the taps inside the card, so that they do not close the tip. */
public class ContainerClickListener implements View.OnClickListener {
    @Override
    public void onClick(View v) {
    }
}
