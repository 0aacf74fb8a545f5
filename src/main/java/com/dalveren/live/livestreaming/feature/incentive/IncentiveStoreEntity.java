package com.dalveren.live.livestreaming.feature.incentive;

/** A user's incentive task as kept on the device: whether its page was opened, and how often it was closed. */
public class IncentiveStoreEntity {
    public long taskId;
    public boolean hasEnterPage;
    public int closeTimes;
}
