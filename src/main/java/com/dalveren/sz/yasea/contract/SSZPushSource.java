package com.dalveren.sz.yasea.contract;

/** A source of frames for the push pipeline. */
public interface SSZPushSource {

    /** Told the size (stride and slice height) the video encoder takes its frames in. */
    interface PushSizeChangedCallback {
        void onPushSizeChanged(int width, int height);
    }
}
