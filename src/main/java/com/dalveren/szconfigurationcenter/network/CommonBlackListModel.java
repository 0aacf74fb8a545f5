package com.dalveren.szconfigurationcenter.network;

import android.os.Build;

import java.util.List;

/** A device list from the push SDK's Android settings (JSON): whether this device's model is on it. */
public class CommonBlackListModel {
    private List<String> device_models;

    public boolean isInBlackList() {
        return device_models != null && device_models.contains(Build.MODEL);
    }
}
