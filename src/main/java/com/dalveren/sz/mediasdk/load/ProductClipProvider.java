package com.dalveren.sz.mediasdk.load;

import android.app.Activity;

import com.dalveren.sz.mediasdk.productclip.SSZMediaRemoteMedia;

import java.util.List;

/**
 * The host's source of product clips for a media job, set on the job by the caller that creates it; the
 * SDK's pages that load from it add its members.
 */
public interface ProductClipProvider {
    /** The product clip album's one-clip step: the host opens its clip page with the chosen clips. */
    void openClipPage(Activity activity, String jobId, List<SSZMediaRemoteMedia> medias);
}
