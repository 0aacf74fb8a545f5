package com.dalveren.sz.yasea.contract;

import android.os.Bundle;

/** What the push pipeline tells its owner: numbered push events, network status and QoS quality changes. */
public interface SSZLivePushListener {
    void onPushEvent(int event, Bundle bundle);

    void onNetStatus(Bundle bundle);

    void onQosVideoQualityChange(int quality, boolean up);
}
