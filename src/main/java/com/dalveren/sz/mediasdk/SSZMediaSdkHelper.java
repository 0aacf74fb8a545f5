package com.dalveren.sz.mediasdk;

import java.util.HashSet;
import java.util.Set;

/** The media jobs under way: a stitch job runs from its trimmer until it is stopped. */
public final class SSZMediaSdkHelper {
    private static final SSZMediaSdkHelper INSTANCE = new SSZMediaSdkHelper();

    private final Set<String> runningJobs = new HashSet<>();

    public static SSZMediaSdkHelper getInstance() {
        return INSTANCE;
    }

    public synchronized void startJob(String jobId) {
        runningJobs.add(jobId);
    }

    public synchronized void stopJob(String jobId) {
        runningJobs.remove(jobId);
    }
}
