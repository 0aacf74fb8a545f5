package com.dalveren.sz.mmsplayer.autoplay;

import com.dalveren.sz.loadtask.bandwidth.BandwidthMonitor;
import com.dalveren.sz.mmsplayer.MmsPlayerInitializer;
import com.dalveren.sz.mmsplayer.autoplay.impl.AutoPlayManagerImpl;
import com.dalveren.sz.mmsplayer.autoplay.strategy.PlayStrategy;
import com.dalveren.sz.sztrackingkit.util.NetworkUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * The auto-play control of the React pages: each page (by its control id) has its video lists and
 * the player views that joined it; the page in focus plays its start video.
 */
public final class AutoPlayManager {
    private AutoPlayManager() {
    }

    public static void ensureInit() {
        AutoPlayManagerImpl.getInstance();
    }

    public static void updateVideoList(int pageControlId, List<PlayVideoItem> focusVideoList,
                                       List<PlayVideoItem> prefetchVideoList, AutoPlayControlIndexPath startPlayIndexPath) {
        ensureInit();
        AutoPlayManagerImpl.getInstance().getOrCreateStrategy(pageControlId)
                .update(focusVideoList, prefetchVideoList, startPlayIndexPath);
    }

    /** Pauses the page's players; a destroyed page is forgotten. */
    public static void lossFocusPage(int pageControlId, boolean isDestroy) {
        ensureInit();
        AutoPlayManagerImpl manager = AutoPlayManagerImpl.getInstance();
        PlayStrategy strategy = isDestroy ? manager.strategies.remove(pageControlId) : manager.strategies.get(pageControlId);
        if (strategy != null) {
            strategy.onLossFocus();
        }
    }

    /**
     * The control info of the pages with a video of the given scenes (every page for none): the
     * network type and speed (kbps), the page's players prepared and playing, and its focus videos.
     */
    public static List<MMSPlayControlInfo> getPlayControlInfo(int[] sceneIds, boolean useAutoControl, boolean useSection) {
        ensureInit();
        int netType = NetworkUtil.getNetworkState(MmsPlayerInitializer.appContext);
        int netSpeed = (int) (BandwidthMonitor.getInstance(MmsPlayerInitializer.appContext).getBandwidthEstimate() / 1000);
        List<MMSPlayControlInfo> infos = new ArrayList<>();
        for (Map.Entry<Integer, PlayStrategy> entry : AutoPlayManagerImpl.getInstance().strategies.entrySet()) {
            PlayStrategy strategy = entry.getValue();
            if (sceneIds == null || strategy.hasScene(sceneIds)) {
                infos.add(new MMSPlayControlInfo(entry.getKey(), netType, netSpeed, strategy.preparedCount(),
                        strategy.playingCount(), strategy.focusCount()));
            }
        }
        return infos;
    }
}
