package com.dalveren.szconfigurationcenter;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/** Device lists of the live SDK's configuration: the models whose audio is encoded in software. */
public class DeviceModelConfig {
    public static final List<Object> softEncodeDeviceModels = new CopyOnWriteArrayList<>();
}
