package com.dalveren.live.livestreaming.feature.lptab.fullscreen;

import com.dalveren.live.livestreaming.audience.entity.param.AudiencePageParams;
import com.dalveren.live.livestreaming.feature.lptab.SessionListLiveNewManager;
import com.dalveren.live.livestreaming.feature.lptab.api.SessionManagerContext;
import com.dalveren.live.livewrapper.network.preload.FullScreenPlayListEntityV2;
import com.dalveren.live.livewrapper.network.preload.PreloadManager;

/** The full-screen room's session list: a live list that starts from the live tab's preloaded play list when there is one. */
public class FullScreenRequestManager extends SessionListLiveNewManager {
    public final boolean isPreload;
    /** The preloaded play list taken over, else null. */
    public final FullScreenPlayListEntityV2 playList;

    public FullScreenRequestManager(boolean isPreload, String ctxId, AudiencePageParams params, SessionManagerContext host) {
        super(ctxId, params, host);
        this.isPreload = isPreload;
        playList = isPreload ? PreloadManager.getPlayList() : null;
    }
}
