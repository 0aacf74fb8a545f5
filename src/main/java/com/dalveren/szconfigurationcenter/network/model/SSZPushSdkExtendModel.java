package com.dalveren.szconfigurationcenter.network.model;

/** The push SDK's extended settings, from the cloud or the local config (SSZPushSdkModel.updateExtendModel). */
public class SSZPushSdkExtendModel {
}
