package com.dalveren.live.livestreaming.feature.incentive;

import androidx.annotation.Keep;

/** A streamer incentive task: its id and the reward shown for it. */
@Keep
public class IncentiveTaskInfo {
    public long taskId;
    public String rewardValue = "";
}
