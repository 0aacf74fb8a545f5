/*
 * Stand-in for the SSZ business video player (the player engine is outside code): the project's
 * business player base over the shared engine view, set up from an edit page's player config.
 */
package com.dalveren.sz.sszplayer;

import android.content.Context;
import android.widget.FrameLayout;

import com.dalveren.sz.mediasdk.editpage.entity.SSZBusinessPlayerConfig;
import com.dalveren.sz.player.business.BaseBusinessVideoPlayer;

public class SSZBusinessVideoPlayer extends BaseBusinessVideoPlayer<DefaultPlayerConfig> {

    public SSZBusinessVideoPlayer(Context context, String tag) {
        super(context, tag);
    }

    /** Media, start position and looping go into the config; the container takes the view; autoplay asks to play. */
    public void setPlayerConfig(SSZBusinessPlayerConfig playerConfig) {
        assignMediaList(playerConfig.getDataSources());
        setStartPosition(playerConfig.getStartPosition());
        setLooping(playerConfig.getLoopMode());
        setMute(playerConfig.getMute());
        if (playerConfig.getContainerView() instanceof FrameLayout) {
            setContainer((FrameLayout) playerConfig.getContainerView());
        }
        if (playerConfig.getAutoPlay()) {
            start();
        }
    }
}
