package com.dalveren.sz.loadtask.cache;

import android.net.Uri;

import com.dalveren.sz.downloadmanager.DownloadManager;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * What the video loads hold: the bytes each load task keeps in the download manager's folder, by
 * the task's key (the video, else the url's last segment, and the format), and the prefetches
 * running, by url.
 */
public final class CacheManager {
    public static final Object lock = new Object();

    public static final Map<String, CacheTask> tasks = new ConcurrentHashMap<>();

    private CacheManager() {
    }

    /** The key the download manager gives a load task of this video and format. */
    public static String generateCacheKey(String vid, int format, long updateTime, String url) {
        String name = vid == null || vid.isEmpty() ? Uri.parse(url).getLastPathSegment() : vid;
        return name + "_" + format;
    }

    /** The bytes held under a key; 0 when none. */
    public static long getCachedSizeByKey(String key) {
        File file = DownloadManager.getInstance().getFile(key);
        return file.isFile() ? file.length() : 0;
    }

    public static long getCachedSize(String vid, int format, long updateTime, String url) {
        return getCachedSizeByKey(generateCacheKey(vid, format, updateTime, url));
    }

    /** Each video's held formats and their sizes; a video with none is left out. */
    public static Map<String, List<CacheInfo>> getCacheInfos(List<String> vids) {
        Map<String, List<CacheInfo>> infos = new HashMap<>();
        File[] files = DownloadManager.getInstance().getFile("").listFiles();
        if (files == null) {
            return infos;
        }
        for (String vid : vids) {
            List<CacheInfo> list = new ArrayList<>();
            for (File file : files) {
                String name = file.getName();
                if (!name.startsWith(vid + "_")) {
                    continue;
                }
                try {
                    list.add(new CacheInfo(Integer.parseInt(name.substring(vid.length() + 1)), file.length()));
                } catch (NumberFormatException ignored) {
                    // Another video whose id starts with this one.
                }
            }
            if (!list.isEmpty()) {
                infos.put(vid, list);
            }
        }
        return infos;
    }
}
