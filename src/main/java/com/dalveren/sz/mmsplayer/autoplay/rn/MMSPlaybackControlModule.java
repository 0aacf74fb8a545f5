/*
 * Exposes four React Native bridge methods that let JavaScript drive video auto-play: sending a
 * page's focus and prefetch lists, querying control info per scene, and reporting that a page
 * gained or lost focus. Each @ReactMethod only posts its work to PlayerExecutor.handler, so
 * parsing and AutoPlayManager calls happen there in posting order, not on the bridge thread.
 * Requests arrive as JSON strings, are parsed with org.json, and are passed to AutoPlayManager or
 * AutoPlayManagerImpl. Every promise is resolved, either with DataResponse.success JSON or, on any
 * Throwable, with the invalid-format error, so the JavaScript side gets a result object rather
 * than a rejection.
 */
package com.dalveren.sz.mmsplayer.autoplay.rn;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.dalveren.react.sdk.bridge.protocol.DataResponse;
import com.dalveren.sz.mmsplayer.autoplay.AutoPlayManager;
import com.dalveren.sz.mmsplayer.autoplay.MMSPlayControlInfo;
import com.dalveren.sz.mmsplayer.autoplay.AutoPlayControlIndexPath;
import com.dalveren.sz.mmsplayer.autoplay.PlayVideoItem;
import com.dalveren.sz.mmsplayer.autoplay.impl.AutoPlayManagerImpl;
import com.dalveren.sz.mmsplayer.autoplay.strategy.PlayStrategy;
import com.dalveren.sz.mmsplayer.autoplay.util.PlayerExecutor;
import com.dalveren.sz.mmsplayer.urlgenerate.MmsData;
import com.dalveren.sz.mmsplayercommon.util.LogUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MMSPlaybackControlModule extends ReactContextBaseJavaModule {

    private static final String TAG = "PlayBackControlModule";

    private static final String NAME = "MMSPlaybackControlModule";

    private static final String PARAM_PAGE_CONTROL_ID = "pageControlId";
    private static final String PARAM_IS_DESTROY = "isDestroy";
    private static final String PARAM_START_PLAY_INDEX_PATH = "startPlayIndexPath";
    private static final String PARAM_FOCUS_VIDEO_LIST = "focusVideoList";
    private static final String PARAM_PREFETCH_VIDEO_LIST = "prefetchVideoList";
    private static final String PARAM_MMSDATA = "mmsData";
    private static final String PARAM_SCENE_ID = "sceneId";
    private static final String PARAM_SOURCE = "source";
    private static final String PARAM_SCENE_IDS = "sceneIds";
    private static final String PARAM_USE_AUTO_PLAY_CONTROL = "useAutoPlayControl";
    /**
     * The JSON key actually read is "useSection", and it feeds the useSection argument of
     * getPlayControlInfo.
     */
    private static final String PARAM_USE_SESSION = "useSection";
    private static final String PARAM_SECTION = "section";
    private static final String PARAM_ROW = "row";
    private static final String PARAM_INDEX_PATH = "indexPath";
    private static final String PARAM_VID = "vid";

    public MMSPlaybackControlModule(ReactApplicationContext reactContext) {
        super(reactContext);
    }

    @NonNull
    @Override
    public String getName() {
        return NAME;
    }

    @ReactMethod
    public void updateVideoList(String params, Promise promise) {
        // The promise is captured by the posted lambda and resolved later on the handler, after
        // this bridge call has already returned.
        PlayerExecutor.handler.post(() -> handleUpdateVideoList(params, promise));
    }

    @ReactMethod
    public void getPlaybackControlInfo(String params, Promise promise) {
        PlayerExecutor.handler.post(() -> handleGetPlaybackControlInfo(params, promise));
    }

    @ReactMethod
    public void focusPage(String params, Promise promise) {
        PlayerExecutor.handler.post(() -> handleFocusPage(params, promise));
    }

    @ReactMethod
    public void lossFocusPage(String params, Promise promise) {
        PlayerExecutor.handler.post(() -> handleLossFocusPage(params, promise));
    }

    /**
     * Public static entry that runs the update on the caller's own thread; the bridge path reaches
     * it only through the posted runnable.
     */
    public static void handleUpdateVideoList(String params, Promise promise) {
        updateVideoListBody(params, promise);
    }

    /**
     * Same parse-and-update path as updateVideoListBody but with no promise, so a failure is only
     * logged and nothing is reported to the caller.
     */
    public static void updateVideoListTest(String params) {
        long s = System.currentTimeMillis();
        try {
            JSONObject request = new JSONObject(params);

            int pageControlId = request.getInt(PARAM_PAGE_CONTROL_ID);
            AutoPlayControlIndexPath startPlayIndexPath = null;
            JSONObject indexPathJsonObj = request.optJSONObject(PARAM_START_PLAY_INDEX_PATH);
            if (indexPathJsonObj != null) {
                int section = indexPathJsonObj.getInt(PARAM_SECTION);
                int row = indexPathJsonObj.getInt(PARAM_ROW);
                startPlayIndexPath = new AutoPlayControlIndexPath(section, row);
            }
            List<PlayVideoItem> focusVideoList = createVideoList(request.optJSONArray(PARAM_FOCUS_VIDEO_LIST));
            List<PlayVideoItem> prefetchVideoList = createVideoList(request.optJSONArray(PARAM_PREFETCH_VIDEO_LIST));
            AutoPlayManager.updateVideoList(pageControlId, focusVideoList, prefetchVideoList, startPlayIndexPath);
        } catch (Throwable e) {
            LogUtil.error(e, NAME + ", updateVideoList");
        }
        long e = System.currentTimeMillis();
    }
    public static void updateVideoListBody(String params, Promise promise) {
        try {
            JSONObject request = new JSONObject(params);

            // pageControlId is required; getInt throws if it is missing or not numeric, and the
            // request ends in the invalid-format response.
            int pageControlId = request.getInt(PARAM_PAGE_CONTROL_ID);
            AutoPlayControlIndexPath startPlayIndexPath = null;
            // startPlayIndexPath is optional, but once present both section and row are required,
            // or the whole request fails.
            JSONObject indexPathJsonObj = request.optJSONObject(PARAM_START_PLAY_INDEX_PATH);
            if (indexPathJsonObj != null) {
                int section = indexPathJsonObj.getInt(PARAM_SECTION);
                int row = indexPathJsonObj.getInt(PARAM_ROW);
                startPlayIndexPath = new AutoPlayControlIndexPath(section, row);
            }
            List<PlayVideoItem> focusVideoList = createVideoList(request.optJSONArray(PARAM_FOCUS_VIDEO_LIST));
            List<PlayVideoItem> prefetchVideoList = createVideoList(request.optJSONArray(PARAM_PREFETCH_VIDEO_LIST));
            // Both lists are fully built before this call, so one bad item anywhere leaves the
            // manager untouched.
            AutoPlayManager.updateVideoList(pageControlId, focusVideoList, prefetchVideoList, startPlayIndexPath);

            promise.resolve(DataResponse.success().toJson());
        } catch (Throwable e) {
            LogUtil.error(e, NAME + ", updateVideoList");
            // Any Throwable gets code 10001, including errors thrown from inside
            // AutoPlayManager.updateVideoList.
            promise.resolve(
                    DataResponse.error(MMSPlayControlInfo.ERR_CODE_INVALID_FORMAT, MMSPlayControlInfo.ERR_MSG_INVALID_FORMAT).toJson());
        }
    }

    // Parses a focus or prefetch video list
    @NonNull
    private static List<PlayVideoItem> createVideoList(JSONArray videoListJsonArray) throws RuntimeException, JSONException {
        // A fresh list is returned for every call, even when the array is missing.
        List<PlayVideoItem> videoItemList = new ArrayList<>();
        if (videoListJsonArray != null) {
            for (int i = 0; i < videoListJsonArray.length(); i++) {
                // optJSONObject returns null for entries that are not objects, so a number or null
                // in the array is skipped silently rather than rejected.
                JSONObject videoItemJsonObj = videoListJsonArray.optJSONObject(i);
                if (videoItemJsonObj != null) {
                    // sceneId, indexPath with its section and row, and vid are all required; a
                    // missing one throws JSONException and fails the whole request.
                    int sceneId = videoItemJsonObj.getInt(PARAM_SCENE_ID);

                    JSONObject indexPathJsonObj = videoItemJsonObj.getJSONObject(PARAM_INDEX_PATH);
                    int section = indexPathJsonObj.getInt(PARAM_SECTION);
                    int row = indexPathJsonObj.getInt(PARAM_ROW);

                    // optString yields an empty string when source is absent, which the check
                    // below counts as no source.
                    String source = videoItemJsonObj.optString(PARAM_SOURCE);
                    JSONObject mmsDataJsonObj = videoItemJsonObj.optJSONObject(PARAM_MMSDATA);
                    MmsData mmsData = null;
                    if (mmsDataJsonObj != null) {
                        mmsData = MmsData.createMmsData(mmsDataJsonObj);
                    }

                    String vid = videoItemJsonObj.getString(PARAM_VID);

                    // Each item needs mmsData or a non-empty source. For example, {sceneId:1,
                    // indexPath:{section:0,row:2}, vid:"a"} with neither throws here, and the
                    // whole update is answered with the error.
                    if (null != mmsData || !TextUtils.isEmpty(source)) {
                        videoItemList.add(new PlayVideoItem(sceneId, new AutoPlayControlIndexPath(section, row), source, vid, mmsData));
                    } else {
                        throw new IllegalArgumentException("format check error");
                    }

                }
            }
        }
        return videoItemList;
    }

    public static void handleGetPlaybackControlInfo(String params, Promise promise) {
        getPlaybackControlInfoBody(params, promise);
    }

    public static void handleFocusPage(String params, Promise promise) {
        focusPageBody(params, promise);
    }

    private static void focusPageBody(String params, Promise promise) {
        try {
            JSONObject request = new JSONObject(params);
            int pageControlId = request.getInt(PARAM_PAGE_CONTROL_ID);
            // Initialization runs before the singleton's strategies map is read, so a focus
            // request arriving first still reaches an initialized manager.
            AutoPlayManager.ensureInit();
            AutoPlayManagerImpl manager = AutoPlayManagerImpl.getInstance();
            PlayStrategy strategy = manager.strategies.get(pageControlId);
            // An unknown pageControlId is not an error: nothing is scheduled and success is still
            // returned.
            if (strategy != null) {
                // hand the focus over to the page's own queue
                manager.getPageHandler(pageControlId).schedule(-1, () -> strategy.onFocus(), 0L);
            }

            // Resolved right after onFocus is scheduled on the page handler, so the promise does
            // not wait for the strategy to run.
            promise.resolve(DataResponse.success().toJson());
        } catch (Throwable e) {
            LogUtil.error(e, NAME + ", focusPage");
            promise.resolve(
                    DataResponse.error(MMSPlayControlInfo.ERR_CODE_INVALID_FORMAT, MMSPlayControlInfo.ERR_MSG_INVALID_FORMAT).toJson());
        }
    }

    public static void handleLossFocusPage(String params, Promise promise) {
        lossFocusPageBody(params, promise);
    }

    private static void lossFocusPageBody(String params, Promise promise) {
        try {
            JSONObject request = new JSONObject(params);
            int pageControlId = request.getInt(PARAM_PAGE_CONTROL_ID);
            // When isDestroy is absent, optBoolean gives false, so the call is treated as a plain
            // focus loss.
            boolean isDestroy = request.optBoolean(PARAM_IS_DESTROY);
            AutoPlayManager.lossFocusPage(pageControlId, isDestroy);

            promise.resolve(DataResponse.success().toJson());
        } catch (Throwable e) {
            LogUtil.error(e, NAME + ", lossFocusPage");
            promise.resolve(
                    DataResponse.error(MMSPlayControlInfo.ERR_CODE_INVALID_FORMAT, MMSPlayControlInfo.ERR_MSG_INVALID_FORMAT).toJson());
        }
    }
    
    private static void getPlaybackControlInfoBody(String params, Promise promise) {
        try {
            JSONObject request = new JSONObject(params);

            // Both flags default to false when absent or not boolean.
            boolean useAutoControl = request.optBoolean(PARAM_USE_AUTO_PLAY_CONTROL, false);
            boolean useSection = request.optBoolean(PARAM_USE_SESSION, false);

            JSONArray sceneIdJsonArray = request.optJSONArray(PARAM_SCENE_IDS);
            // sceneIds stays null when the key is missing, so the manager gets null; an empty JSON
            // array gives a zero-length array instead.
            int[] sceneIds = null;
            if (sceneIdJsonArray != null) {
                sceneIds = new int[sceneIdJsonArray.length()];
                for (int i = 0; i < sceneIdJsonArray.length(); i++) {
                    // A non-integer entry throws, and the whole query gets the invalid-format
                    // response rather than a partial list.
                    sceneIds[i] = sceneIdJsonArray.getInt(i);
                }
            }
            List<MMSPlayControlInfo> mmsPlayControlInfos = AutoPlayManager.getPlayControlInfo(sceneIds, useAutoControl, useSection);
            // The info list from the manager becomes the data of the success response.
            promise.resolve(DataResponse.success(mmsPlayControlInfos).toJson());
        } catch (Throwable e) {
            LogUtil.error(e, NAME + ", getPlayBackControlInfo");
            promise.resolve(
                    DataResponse.error(MMSPlayControlInfo.ERR_CODE_INVALID_FORMAT, MMSPlayControlInfo.ERR_MSG_INVALID_FORMAT).toJson());
        }
    }
}
