package com.dalveren.sz.mediasdk.load;

import com.dalveren.sz.mediasdk.magic.SSZMediaMagicTable;

import java.util.List;

/**
 * The host's source of magic effects for a media job, set on the job by the caller that creates it; the
 * SDK's pages that load from it add its members.
 */
public interface MagicProvider {

    /** Hears the magic tabs of one load, on any thread. */
    interface MagicTabCallback {
        void onSuccess(List<SSZMediaMagicTable> magicTabs);

        void onFailure();
    }

    /** Loads the magic tabs, each with its magics, for the job's camera (magic type 0) or edit page (1). */
    void loadMagicTabs(String jobId, int magicType, MagicTabCallback callback);
}
