package com.dalveren.live.livestreaming.audience.viewmodel;

import com.dalveren.live.livestreaming.audience.entity.LiveSessionEntity;

/** A session fetched before its room opens (the live tab's preload), kept for the room to take over. */
public class PreloadSessionViewModel {
    public final long sessionId;
    public LiveSessionEntity cachedResult;
    /** The session is being fetched, or has been. */
    public boolean prepared;
    /** The room took this preload over. */
    public boolean reused;

    public PreloadSessionViewModel(long sessionId) {
        this.sessionId = sessionId;
    }

    /** The fetched session, once it has come; {@code consume} hands it over only once. */
    public LiveSessionEntity getCachedResult(boolean consume, boolean keepPrepared) {
        LiveSessionEntity result = cachedResult;
        if (consume) {
            cachedResult = null;
            prepared = keepPrepared;
        }
        return result;
    }

    public boolean isPrepared(long sessionId, boolean needResult) {
        return this.sessionId == sessionId && prepared && (!needResult || cachedResult != null);
    }
}
