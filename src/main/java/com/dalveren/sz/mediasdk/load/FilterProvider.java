package com.dalveren.sz.mediasdk.load;

/**
 * The host's source of filters for a media job, set on the job by the caller that creates it; the
 * SDK's pages that load from it add its members.
 */
public interface FilterProvider {
}
