package com.dalveren.sz.mediasdk.load;

/**
 * The host's source of art-text styles for a media job, set on the job by the caller that creates it; the
 * SDK's pages that load from it add its members.
 */
public interface ArtTextProvider {

    /** Loads at most limit art text models; the callback gets an SSZArtTextListResponse. */
    void loadArtTextModels(int limit, LoadCallback callback);
}
