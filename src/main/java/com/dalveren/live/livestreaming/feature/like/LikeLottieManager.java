package com.dalveren.live.livestreaming.feature.like;

import com.dalveren.live.livestreaming.ImageLoaderHolder;

import java.io.File;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The like animations of the streams: the names of the lottie files each stream likes with, by stream, and
 * whether a file is on the device (in the like lottie folder) to play.
 */
public final class LikeLottieManager {
    public static final Map<Long, List<String>> lottieFileMap = new ConcurrentHashMap<>();

    private LikeLottieManager() {
    }

    public static boolean isLottieFileReady(String name) {
        if (name == null || name.isEmpty()) {
            return false;
        }
        File file = new File(kotlin.jvm.internal.b0.q(ImageLoaderHolder.getAppContext()), name);
        return file.isFile() && file.length() > 0;
    }
}
