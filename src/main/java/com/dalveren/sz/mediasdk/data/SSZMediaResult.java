package com.dalveren.sz.mediasdk.data;

/**
 * What a media job's page finished with, for the job's callbacks.
 */
public class SSZMediaResult {
    private String jobId;

    public String getJobId() {
        return jobId;
    }

    public void setJobId(String jobId) {
        this.jobId = jobId;
    }
}
