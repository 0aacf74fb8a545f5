/*
 * Forwards the mute button's check state straight to the preview video view: checking mutes and
 * unchecking unmutes.
 */
package com.dalveren.sz.luckyvideo.publishvideo.preview;

import com.dalveren.sz.bizcommon.ui.view.CommonCheckButton;

/** The preview's mute button: checked mutes the video. */
public class MuteCheckListener implements CommonCheckButton.CheckListener {
    private final PreviewWrapVideoView view;

    public MuteCheckListener(PreviewWrapVideoView view) {
        this.view = view;
    }

    @Override
    public void onCheck(boolean checked) {
        view.setMuted(checked);
    }
}
