package com.dalveren.szconfigurationcenter.network.model;

/**
 * The push SDK's extended settings, from the cloud or the local config (SSZPushSdkModel.updateExtendModel):
 * quality_config is the Android API level from which hardware encoding takes the wider alignment.
 */
public class SSZPushSdkExtendModel {
    private int quality_config;

    public int getQualityConfig() {
        return quality_config;
    }
}
