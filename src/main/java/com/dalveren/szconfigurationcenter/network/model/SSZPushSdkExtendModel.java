package com.dalveren.szconfigurationcenter.network.model;

import com.dalveren.szconfigurationcenter.network.CommonBlackListModel;

/**
 * The push SDK's extended settings, from the cloud or the local config (SSZPushSdkModel.updateExtendModel):
 * quality_config is the Android API level from which hardware encoding takes the wider alignment.
 */
public class SSZPushSdkExtendModel {
    private int quality_config;
    /** The Android devices that use software AGC on the captured audio. */
    private CommonBlackListModel extend_android;

    public CommonBlackListModel getExtendAndroid() {
        return extend_android;
    }

    public int getQualityConfig() {
        return quality_config;
    }
}
