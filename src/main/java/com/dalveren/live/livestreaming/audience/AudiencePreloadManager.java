package com.dalveren.live.livestreaming.audience;

import com.dalveren.live.livestreaming.audience.entity.param.AudiencePageParams;
import com.dalveren.live.livestreaming.audience.viewmodel.AudienceSessionViewModel;
import com.dalveren.live.livestreaming.audience.viewmodel.PreloadSessionViewModel;
import com.dalveren.live.livewrapper.abtest.AbTestConfig;

import java.util.HashMap;
import java.util.Map;

/**
 * The sessions fetched ahead of their room, by session id, while the preload experiment is on; the room's own
 * session is fetched when it opens.
 */
public final class AudiencePreloadManager {
    private static final Map<Long, PreloadSessionViewModel> preloaders = new HashMap<>();

    private AudiencePreloadManager() {
    }

    /** Starts fetching the session of the params in the background, unless it is fetched already. */
    public static synchronized void preload(AudiencePageParams params) {
        if (!AbTestConfig.preloadEnabled || params == null || params.sessionId <= 0) {
            return;
        }
        PreloadSessionViewModel existing = preloaders.get(params.sessionId);
        if (existing != null && existing.prepared) {
            return;
        }
        final PreloadSessionViewModel preloader = existing != null ? existing : new PreloadSessionViewModel(params.sessionId);
        preloader.prepared = true;
        preloaders.put(params.sessionId, preloader);
        Thread thread = new Thread(() -> {
            try {
                preloader.cachedResult = AudienceSessionViewModel.fetchSession(params);
            } catch (Exception e) {
                preloader.prepared = false;
            }
        }, "live-preload");
        thread.start();
    }

    /** The session's preloader; a new, unprepared one when none was started. */
    public static synchronized PreloadSessionViewModel getPreloader(long sessionId) {
        PreloadSessionViewModel preloader = preloaders.get(sessionId);
        if (preloader == null) {
            preloader = new PreloadSessionViewModel(sessionId);
            preloaders.put(sessionId, preloader);
        }
        return preloader;
    }

    public static synchronized void clear() {
        preloaders.clear();
    }
}
