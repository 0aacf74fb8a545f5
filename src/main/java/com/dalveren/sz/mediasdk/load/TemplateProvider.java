package com.dalveren.sz.mediasdk.load;

import java.util.List;

/**
 * The host's source of templates for a media job, set on the job by the caller that creates it; the
 * SDK's pages that load from it add its members.
 */
public interface TemplateProvider {

    /**
     * Loads the templates recommended for the chosen media (how many photos and videos, their kinds, whether a
     * backup template is in use); the callback's result is the list of
     * {@link com.dalveren.sz.mediasdk.config.SSZMediaTemplateModel}, on any thread.
     */
    void loadRecommendedTemplates(String jobId, int photoCount, int videoCount, List<String> mediaCategories,
                                  boolean isBackupTemplateUsed, LoadCallback callback);
}
