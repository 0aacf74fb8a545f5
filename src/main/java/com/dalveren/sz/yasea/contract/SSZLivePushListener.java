package com.dalveren.sz.yasea.contract;

import android.os.Bundle;

import java.util.Map;

/** What the push pipeline tells its owner: numbered push events, network status and QoS quality changes,
 * QoS statistics, tracking data and SRT statistics. */
public interface SSZLivePushListener {
    void onPushEvent(int event, Bundle bundle);

    void onNetStatus(Bundle bundle);

    void onQosVideoQualityChange(int quality, boolean up);

    void onQosStatistics(Bundle bundle);

    void onTrackingData(Map<String, Object> params);

    void onSrtNetStatus(Bundle bundle);
}
