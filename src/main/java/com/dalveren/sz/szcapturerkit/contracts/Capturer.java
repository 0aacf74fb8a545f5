package com.dalveren.sz.szcapturerkit.contracts;

import android.content.Context;
import android.os.Handler;

/**
 * A source of video frames: initialized once with its observer, then started at a size and frame
 * rate and stopped, as often as needed.
 */
public interface Capturer {
    /**
     * @param handler the handler frames are taken on; null for the capturer's own thread
     */
    void initialize(Handler handler, Context context, CapturerObserver observer);

    void startCapture(int width, int height, int fps);

    void stopCapture();
}
