package com.dalveren.sz.mediasdk.draftbox;

/**
 * The host's draft-box source for a media job, set on the job by the caller that creates it.
 */
public interface DraftBoxProvider {
}
