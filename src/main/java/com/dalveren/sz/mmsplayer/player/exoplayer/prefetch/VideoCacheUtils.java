/*
 * Turns a serialized MMS payload into a playable UrlResult by asking a format selector to pick a
 * rendition, and uses that result to start, abort or measure cache prefetches. prefetchVideo,
 * abortPrefetch and queryCachedSize all call parseMMSData first and act on the URL it selects.
 * prefetchVideo then schedules a PrefetchRunnable through runPrefetchTask, and abortPrefetch flags
 * the matching CacheManager task under that manager's lock. The static prefetchInfoMap is shared
 * state: parseMMSData fills it, prefetchVideo reads it to attach a network listener, and
 * abortPrefetch removes from it. getCacheInfoParam gives the selector the existing cache entries
 * for a vid, and clearCache empties the ExoPlayer SimpleCache.
 */
package com.dalveren.sz.mmsplayer.player.exoplayer.prefetch;

import android.text.TextUtils;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;

import com.garena.reactpush.util.ExecutorUtils;
import com.google.android.exoplayer2.upstream.cache.SimpleCache;
import com.google.gson.Gson;
import com.dalveren.app.asm.anr.threadpool.AnrExecutionPolicy;
import com.dalveren.app.asm.anr.threadpool.AnrLooperThread;
import com.dalveren.app.asm.fix.threadpool.global.GlobalExecutors;
import com.dalveren.sz.loadtask.bandwidth.BandwidthMonitor;
import com.dalveren.sz.loadtask.cache.CacheInfo;
import com.dalveren.sz.mmsplayer.MmsPlayerInitializer;
import com.dalveren.sz.mmsplayer.player.common.VideoInfo;
import com.dalveren.sz.mmsplayer.urlgenerate.MmsData;
import com.dalveren.sz.mmsplayer.urlgenerate.UrlResult;
import com.dalveren.sz.mmsplayer.urlgenerate.UrlResultListToken;
import com.dalveren.sz.mmsplayercommon.cloud.model.MmsPlayerConfigModel;
import com.dalveren.sz.mmsplayercommon.util.LogUtil;
import com.dalveren.sz.mmsplayercommon.util.PlayerConfigUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ThreadPoolExecutor;

import org.json.JSONObject;

public final class VideoCacheUtils {

    private static final String TAG = "VideoCacheUtils";

    /**
     * Scene id that queryCachedSize always uses, both for format selection and for the fallback
     * cache key.
     */
    public static final int SCENE_SOCIAL = 12401;

    /**
     * Only logged by queryCachedSize; it does not affect any lookup.
     */
    public static final int BIZ_COMMENT_UI = 124;

    /**
     * Keyed by the selected rendition URL. parseMMSData inserts an entry only when the key is
     * absent, so the first VideoInfo and its session id stay in place until abortPrefetch removes
     * the key.
     */
    public static ConcurrentHashMap<String, VideoInfo> prefetchInfoMap = new ConcurrentHashMap<>();

    /**
     * prefetchSize arrives in kilobytes and is converted to bytes before the task is scheduled;
     * sceneId also drives format selection, while bizId is only logged.
     */
    public static void prefetchVideo(
            String url,
            long prefetchSize,
            long prefetchDuration,
            String mmsData,
            int sceneId,
            int bizId,
            String mmsTag) {

        UrlResult result = parseMMSData(url, mmsData, sceneId, mmsTag);

        // parseMMSData returns a non-null result on every path shown, so the check on result.url
        // is what actually rejects a request.
        if (result == null || result.url == null) {
            LogUtil.error(
                    TAG
                            + " #prefetchVideo urlResult is null! "
                            + " url: "
                            + url
                            + " size: "
                            + prefetchSize
                            + " duration: "
                            + prefetchDuration
                            + " mmsData: "
                            + mmsData
                            + " sceneId: "
                            + sceneId
                            + " bizId: "
                            + bizId
                            + " mmsTag: "
                            + mmsTag);
            return;
        }

        // Converts kilobytes to bytes, e.g. 500 becomes 512000. Zero, a negative value or a
        // product that overflows to a negative number falls back to 300 KB, which is 307200 bytes.
        prefetchSize *= 1024;
        if (prefetchSize <= 0) {
            prefetchSize = 300 * 1024;
        }

        // An entry exists only if format selection succeeded, now or in an earlier call, because
        // the raw-URL fallback never writes to the map. The listener uses the same false flag that
        // abortPrefetch passes to removeListener.
        VideoInfo info = prefetchInfoMap.get(result.url);
        if (info != null) {
            com.dalveren.sz.mmsplayer.network.NetworkMonitor.addListener(
                    result.url, false, new PrefetchNetworkListener(info));
        }
        runPrefetchTask(result, prefetchSize, prefetchDuration, sceneId);
    }

    /**
     * Format selection runs again here with a null mmsTag. The abort reaches the running task only
     * if this selection produces the same URL key that prefetchVideo used.
     */
    public static void abortPrefetch(
            String mediaUrl, int sceneId, int bizId, final String mmsData) {

        UrlResult result = parseMMSData(mediaUrl, mmsData, sceneId, null);
        String url = result != null ? result.getUrl() : "";

        if (TextUtils.isEmpty(url)) {
            LogUtil.error(
                    TAG
                            + " #abortPrefetch mmsUrl is null! "
                            + " url: "
                            + mediaUrl
                            + " mmsData: "
                            + mmsData
                            + " sceneId: "
                            + sceneId
                            + " bizId: "
                            + bizId);
            return;
        }

        LogUtil.info(TAG, "abortPrefetch " + mmsData);

        // The task lookup and the aborted flag are set while holding CacheManager.lock, so the
        // change is atomic with respect to other code that takes that lock.
        synchronized (com.dalveren.sz.loadtask.cache.CacheManager.lock) {
            if (url != null) {
                com.dalveren.sz.loadtask.cache.CacheTask cacheEntry =
                        com.dalveren.sz.loadtask.cache.CacheManager.tasks.get(url);
                if (cacheEntry != null) {
                    cacheEntry.aborted = true;
                }
            }
        }

        // Removing the entry makes the next successful parseMMSData build a new VideoInfo with a
        // new session id.
        prefetchInfoMap.remove(url);
        com.dalveren.sz.mmsplayer.network.NetworkMonitor.removeListener(url, false);
    }

    /**
     * Returns the number of cached bytes for the selected rendition, or -1 when no URL could be
     * derived from the input.
     */
    public static long queryCachedSize(@NonNull String url, String mmsData, String mmsTag) {

        UrlResult result = parseMMSData(url, mmsData, SCENE_SOCIAL, mmsTag);

        String finalUrl = result != null ? result.getUrl() : "";
        if (TextUtils.isEmpty(finalUrl)) {
            LogUtil.error(
                    TAG
                            + " #queryCachedSize mmsUrl is null! "
                            + " url: "
                            + url
                            + "mmsData"
                            + mmsData
                            + " sceneId: "
                            + SCENE_SOCIAL
                            + " bizId: "
                            + BIZ_COMMENT_UI);
            return -1;
        }

        long size;
        if (result == null) {
            String key = com.dalveren.sz.loadtask.cache.CacheManager.generateCacheKey(
                    null, 0, -9223372036854775807L, finalUrl);
            size = com.dalveren.sz.loadtask.cache.CacheManager.getCachedSizeByKey(key);
        } else {
            // Looks up the cached size by the selected rendition's vid, format, update time and
            // URL, so the same data can give a different size if the selector picks another
            // format.
            size =
                    com.dalveren.sz.loadtask.cache.CacheManager.getCachedSize(
                            result.vid, result.format, result.updateTime, result.url);
        }

        LogUtil.info(
                TAG,
                "#queryCachedSize size: "
                        + size
                        + " B finalUrl: "
                        + finalUrl
                        + " url: "
                        + url
                        + " mmsData: "
                        + mmsData
                        + " sceneId: "
                        + SCENE_SOCIAL
                        + " bizId: "
                        + BIZ_COMMENT_UI);

        return size;
    }

    /**
     * Has three routes. A redirect decision sends the runnable to the shared global executor. If
     * the ANR looper thread is enabled and ready, submission is posted to its handler. Otherwise
     * the runnable is submitted directly.
     */
    public static void runPrefetchTask(
            UrlResult result, long prefetchSize, long prefetchDuration, int sceneId) {

        ThreadPoolExecutor executor = ExecutorUtils.getExecutor();
        PrefetchRunnable preloadRunnable = new PrefetchRunnable(result, prefetchSize, prefetchDuration, sceneId);
        if (AnrExecutionPolicy.shouldRedirect(preloadRunnable, executor)) {
            GlobalExecutors.sharedExecutor.execute(preloadRunnable);
        } else if (AnrLooperThread.isEnabled() && AnrLooperThread.isThreadReady()) {
            try {
                // If posting to the handler throws, the catch block repeats the redirect check and
                // submits directly instead.
                AnrLooperThread.handler.post(new AnrExecutionPolicy.AnrPostRunnable(executor, preloadRunnable));
            } catch (Throwable throwable) {
                throwable.getMessage();
                try {
                    if (AnrExecutionPolicy.shouldRedirect(preloadRunnable, executor)) {
                        GlobalExecutors.sharedExecutor.execute(preloadRunnable);
                    } else {
                        // A failure to submit, such as a rejection by the ThreadPoolExecutor, is
                        // reported to ApmManager rather than rethrown. The first redirect branch
                        // above has no such guard.
                        executor.execute(preloadRunnable);
                    }
                } catch (Throwable th) {
                    com.dalveren.app.apm.ApmManager.getInstance().reportException(th);
                }
            }
        } else {
            try {
                if (AnrExecutionPolicy.shouldRedirect(preloadRunnable, executor)) {
                    GlobalExecutors.sharedExecutor.execute(preloadRunnable);
                } else {
                    executor.execute(preloadRunnable);
                }
            } catch (Throwable th) {
                com.dalveren.app.apm.ApmManager.getInstance().reportException(th);
            }
        }
    }

    /**
     * Returns an empty string when vid is empty, when CacheManager has no list for the vid, or
     * when any Throwable is raised. Otherwise it returns Gson JSON of the form
     * {"minSize":…,"cacheInfos":[…]}.
     */
    public static String getCacheInfoParam(String vid) {
        if (TextUtils.isEmpty(vid)) {
            return "";
        }

        String cacheInfoParam = "";
        try {
            com.dalveren.sz.mmsplayer.player.exoplayer.config.ExoPlayerConfig.getInstance();
            Map<String, List<CacheInfo>> vidCacheInfoMap =
                    com.dalveren.sz.loadtask.cache.CacheManager.getCacheInfos(
                            Collections.singletonList(vid));
            List<CacheInfo> cacheInfos =
                    vidCacheInfoMap == null ? null : vidCacheInfoMap.get(vid);
            if (cacheInfos != null) {
                Gson gson = new Gson();
                long minSize;
                // Loads the cloud config lazily on first use. If it is still null after loading,
                // minSize falls back to 50 KB, which is 51200 bytes.
                if (com.dalveren.sz.mmsplayercommon.cloud.CloudConfigManager.configModel == null) {
                    com.dalveren.sz.mmsplayercommon.cloud.CloudConfigManager.loadConfig();
                }
                MmsPlayerConfigModel configModel = com.dalveren.sz.mmsplayercommon.cloud.CloudConfigManager.configModel;
                if (configModel == null) {
                    minSize = 50 * 1024;
                } else {
                    minSize = configModel.validCacheSize;
                }
                cacheInfoParam =
                        gson.toJson(
                                new CacheInfoParam(
                                        minSize, cacheInfos.toArray(new CacheInfo[0])));
            }
        } catch (Throwable t) {
        }
        LogUtil.info(TAG, "getCacheInfoParam, ret = " + cacheInfoParam);
        return cacheInfoParam;
    }

    /**
     * Any parse or selection failure, an empty selector response, or a list with no usable URL
     * ends in new UrlResult(url) built from the raw url. The format-selected result is used only
     * when mmsData is non-empty and selection succeeds.
     */
    public static UrlResult parseMMSData(
            String url, String mmsData, int sceneId, final String mmsTag) {

        try {
            if (!TextUtils.isEmpty(mmsData)) {
                LogUtil.info(TAG, "#parseMMSData mmsdata before:" + mmsData + ", mmsTag = " + mmsTag);
                MmsData data =
                        new Gson().fromJson(mmsData, MmsData.class);

                // The bandwidth-detect flag defaults to 0 when the config key is absent, and it is
                // passed through to the selector unchanged.
                int bwDetect = PlayerConfigUtil.getInt("mms_vod_download_bandwidth_detect_android", 0);

                int estimateBitrate =
                        BandwidthMonitor.getInstance(MmsPlayerInitializer.getContext()).getBitrateEstimate();

                // An explicit mms_key takes precedence. Otherwise the key is sceneId_vid, e.g.
                // scene 12401 with vid "abc" gives "12401_abc".
                String cacheKey = data.mms_key;
                if (TextUtils.isEmpty(cacheKey)) {
                    cacheKey = buildCacheKey(sceneId, data.vid);
                }

                String res = com.dalveren.sz.livelogreport.FormatSelector.getInstance().selectFormat(mmsData,
                        getCacheInfoParam(data.vid), cacheKey,
                        estimateBitrate,
                        com.dalveren.sz.sztrackingkit.util.NetworkUtil.getNetworkState(
                                MmsPlayerInitializer.getContext()),
                        sceneId, bwDetect, mmsTag);

                if (!TextUtils.isEmpty(res)) {
                    LogUtil.info(TAG, "#parseMMSData mmsdata after select format:" + res);
                    JSONObject jsonObject = new JSONObject(res);
                    // The selector's response is read as JSON whose "data" field holds a list of
                    // UrlResult, which Gson deserializes through UrlResultListToken.
                    String resultJson = jsonObject.optString("data");
                    List<UrlResult> resultList =
                            (List<UrlResult>)
                                    new Gson()
                                            .fromJson(resultJson, new UrlResultListToken().getType());
                    if (resultList != null && !resultList.isEmpty()) {
                        List<UrlResult> res2EsClient = new ArrayList<>();

                        // Entries without a URL are skipped. Each remaining entry receives the
                        // payload's vid, duration and abTest, and its mmsTag is replaced by JSON
                        // holding only its format.
                        for (UrlResult result : resultList) {
                            if (TextUtils.isEmpty(result.url)) {
                                continue;
                            }
                            result.vid = data.vid;
                            result.duration = data.duration;
                            result.isFromMMSData = true;
                            result.appendABTest(data.abTest);
                            Map<String, Object> map = new HashMap<>();
                            map.put("format", result.format);
                            result.mmsTag = toJson(map);
                            res2EsClient.add(result);
                        }

                        if (!res2EsClient.isEmpty()) {
                            // Only the first remaining entry is used, so the selector's ordering
                            // decides which rendition is prefetched or measured.
                            String updateUrl = res2EsClient.get(0).getUrl();
                            if (TextUtils.isEmpty(updateUrl)) {
                                return new UrlResult(url);
                            }
                            // Only the first remaining entry is recorded in prefetchInfoMap; an
                            // existing entry for the URL is kept.
                            if (!prefetchInfoMap.containsKey(updateUrl)) {
                                VideoInfo info = toVideoInfo(res2EsClient.get(0));
                                prefetchInfoMap.put(updateUrl, info);
                            }
                            // Integer division happens before the multiplication, e.g. 250000 /
                            // 1024 * 8 = 244 * 8 = 1952.
                            LogUtil.info(
                                    TAG,
                                    "bitrateEstimate = "
                                            + estimateBitrate / 1024 * 8
                                            + ", #parseMMSData return "
                                            + res2EsClient.get(0));
                            return res2EsClient.get(0);
                        }
                    }
                }
            }
        } catch (Exception ex) {
        }

        return new UrlResult(url);
    }

    /**
     * Returns null if serialization fails, which leaves the result's mmsTag null.
     */
    private static String toJson(Map<String, Object> map) {
        try {
            Gson gson = new Gson();
            return gson.toJson(map);
        } catch (Throwable e) {
            LogUtil.exception(e, "toJson, e = " + e);
        }
        return null;
    }

    /**
     * Same sceneId_vid form as the fallback key in parseMMSData.
     */
    public static String buildCacheKey(int sceneId, @NonNull String vid) {
        return sceneId + "_" + vid;
    }

    /**
     * Throws NullPointerException if ExoPlayerConfig.getInstance() returns null.
     */
    public static void clearCache() {
        Objects.requireNonNull(com.dalveren.sz.mmsplayer.player.exoplayer.config.ExoPlayerConfig.getInstance());
        SimpleCache cache =
                com.dalveren.sz.mmsplayer.player.exoplayer.config.ExoPlayerConfig.cacheProvider.cache;
        if (cache != null) {
            Set<String> cacheKeys;
            // Copies the keys while holding the cache's monitor, then removes them outside it.
            // removeResource therefore never changes the set that is being iterated.
            synchronized (cache) {
                cacheKeys = new HashSet<>(cache.getKeys());
            }
            if (cacheKeys.size() > 0) {
                for (String cacheKey : cacheKeys) {
                    cache.removeResource(cacheKey);
                }
            }
        }
    }

    /**
     * A null result yields a default VideoInfo. Each call generates a new random session id and
     * starts with status 0.
     */
    public static VideoInfo toVideoInfo(UrlResult result) {
        VideoInfo info = new VideoInfo();
        if (result != null) {
            info.status = 0;
            info.format = String.valueOf(result.format);
            info.codecName = result.codecName;
            info.url = result.url;
            info.sessionId = UUID.randomUUID().toString();
            info.defn = result.defn;
            info.width = result.width;
            info.height = result.height;
            info.audioBitrate = result.abitrate;
            info.bitrate = result.bitrate;
            info.vid = result.vid;
            info.duration = result.duration;
            info.fps = result.fps;
        }
        return info;
    }

    @Keep
    public static class CacheInfoParam implements Serializable {

        private final long minSize;

        private final CacheInfo[] cacheInfos;

        public CacheInfoParam(long minSize, CacheInfo[] cacheInfos) {
            this.minSize = minSize;
            this.cacheInfos = cacheInfos;
        }

        public CacheInfo[] getCacheInfos() {
            return cacheInfos;
        }

        public long getMinSize() {
            return minSize;
        }
    }
}
