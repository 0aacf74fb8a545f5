package com.dalveren.leego.renderv3.vaf.virtualview.view.video;

import com.dalveren.leego.renderv3.vaf.framework.VafContext;
import com.dalveren.leego.renderv3.vaf.virtualview.core.DREViewBase;

/**
 * The playback states a DRE video reports: the player's callbacks, forwarded with the video's info,
 * its context and its node.
 */
public interface DREStatusListener {

    void onStart(VideoInfo videoInfo, VafContext context, DREViewBase view);

    void onReady(VideoInfo videoInfo, VafContext context, DREViewBase view);

    void onError(VideoInfo videoInfo, VafContext context, DREViewBase view);

    void onPause(VideoInfo videoInfo, VafContext context, DREViewBase view);

    void onComplete(VideoInfo videoInfo, VafContext context, DREViewBase view);

    void onRelease(VideoInfo videoInfo, VafContext context, DREViewBase view);

    void onTimeout(VideoInfo videoInfo, VafContext context, DREViewBase view);
}
