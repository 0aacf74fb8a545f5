package com.dalveren.sz.mediasdk.load;

import com.dalveren.sz.mediasdk.data.SSZMusicResponse;
import com.dalveren.sz.mediasdk.data.SSZMusicTabResponse;

import java.util.List;

/**
 * The host's source of music library for a media job, set on the job by the caller that creates it; the
 * SDK's pages that load from it add its members.
 */
public interface MusicLibProvider {
    /** The tracks of one tab of the library (such as "hot") for the job; null when it has none. Called off the main thread. */
    SSZMusicResponse.MusicItem getMusicList(String jobId, String tabId);

    /** The tracks of one category of a tab; a host that keeps no categories gives the whole tab. Called off the main thread. */
    default SSZMusicResponse.MusicItem getCategoryMusicList(String jobId, String tabId, int categoryId) {
        return getMusicList(jobId, tabId);
    }

    /** The library's tabs for the job, from the given offset; null when it keeps none. Called off the main thread. */
    default SSZMusicTabResponse getMusicTabs(String jobId, int offset) {
        return null;
    }

    /** One page of the music whose title or singer holds the keyword, from the given offset; null when nothing matches. Called off the main thread. */
    default SSZMusicResponse.MusicItem searchMusic(String jobId, String keyword, int offset, int limit) {
        return null;
    }

    /** Keeps the job's recently used music (ids, newest first) with the library; a host that keeps no recent list ignores it. Called off the main thread. */
    default void uploadRecentMusic(String jobId, List<String> musicIds) {
    }
}
