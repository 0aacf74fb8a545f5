package com.dalveren.sz.mediasdk.load;

/**
 * The host's source of music library for a media job, set on the job by the caller that creates it; the
 * SDK's pages that load from it add its members.
 */
public interface MusicLibProvider {
}
