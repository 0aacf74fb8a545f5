/*
 * Playback callbacks that PlayingControllerHandler hands to its PlayingController. Each callback
 * carries the VideoInfo, the VafContext and the ViewBase of the video. The handler turns start
 * into event 10, and stop, pause, release and qualifying completions into event 11.
 */
package com.dalveren.leego.vaf.virtualview.view.video;

import com.dalveren.leego.vaf.framework.VafContext;
import com.dalveren.leego.vaf.virtualview.core.ViewBase;

public interface StatusListener {

    void onCallStart(VideoInfo videoInfo, VafContext vafContext, ViewBase viewBase);

    void onStop(VideoInfo videoInfo, VafContext vafContext, ViewBase viewBase);

    void onStart(VideoInfo videoInfo, VafContext vafContext, ViewBase viewBase);

    void onPause(VideoInfo videoInfo, VafContext vafContext, ViewBase viewBase);

    void onRelease(VideoInfo videoInfo, VafContext vafContext, ViewBase viewBase);

    void onFirstFrameReady(VideoInfo videoInfo, VafContext vafContext, ViewBase viewBase);

    void onComplete(VideoInfo videoInfo, VafContext vafContext, ViewBase viewBase);
}
