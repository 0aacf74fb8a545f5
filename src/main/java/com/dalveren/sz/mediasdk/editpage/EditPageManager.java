package com.dalveren.sz.mediasdk.editpage;

import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

/**
 * What the edit pages share per media job: the effect resource files a job's model uses.
 */
public final class EditPageManager {
    private static final EditPageManager INSTANCE = new EditPageManager();

    private final ConcurrentHashMap<String, List<String>> resourcePaths = new ConcurrentHashMap<>();

    public static EditPageManager getInstance() {
        return INSTANCE;
    }

    public void putResourcePaths(String jobId, List<String> paths) {
        if (jobId != null && paths != null) {
            resourcePaths.put(jobId, paths);
        }
    }
}
