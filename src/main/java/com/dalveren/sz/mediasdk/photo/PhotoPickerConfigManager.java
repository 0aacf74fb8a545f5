package com.dalveren.sz.mediasdk.photo;

import com.dalveren.sz.mediasdk.photo.config.SSZPhotoPickerConfig;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/** The photo picker's config of each job; none for a job that set none. */
public final class PhotoPickerConfigManager {
    public static final PhotoPickerConfigManager instance = new PhotoPickerConfigManager();

    private final Map<String, SSZPhotoPickerConfig> configs = new ConcurrentHashMap<>();

    private PhotoPickerConfigManager() {
    }

    public SSZPhotoPickerConfig getConfig(String jobId) {
        return jobId == null ? null : configs.get(jobId);
    }

    public void setConfig(String jobId, SSZPhotoPickerConfig config) {
        configs.put(jobId, config);
    }
}
