/*
 * Exposes native prefetch-strategy controls to React Native JavaScript. Each bridge method takes
 * one JSON string and logs it. It then parses the string into an array of MMSPrefetchVideoModel
 * through BaseResponse2.fromJson, or into scene and page ids through JSONObject. Finally it acts
 * on the PrefetchStrategyManager singleton, whose entries and strategies are shared by all these
 * calls. Every method that does work catches Throwable, so malformed input or a failure inside the
 * manager is only logged and never reaches JavaScript as an exception.
 */
package com.dalveren.sz.mmsplayer.strategy.rn;

import androidx.annotation.NonNull;

import com.alibaba.fastjson.serializer.y0;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.dalveren.navigator.BaseResponse2;
import com.dalveren.sz.loadtask.type.TaskType;
import com.dalveren.sz.mmsplayer.strategy.PrefetchStrategyManager;
import com.dalveren.sz.mmsplayer.strategy.model.MMSPrefetchVideoModel;
import com.dalveren.sz.mmsplayer.strategy.strategy.PrefetchStrategy;
import com.dalveren.sz.mmsplayer.strategy.strategy.StrategyLoadController;
import com.dalveren.sz.mmsplayercommon.util.LogUtil;

import org.json.JSONObject;

public class MMSStrategyModule extends ReactContextBaseJavaModule {
    private static final String NAME = "MMSStrategyModule";
    private static final String TAG = "MMSStrategyModule";

    /**
     * JavaScript reaches this module as NativeModules.MMSStrategyModule, so changing the returned
     * constant breaks every JS caller.
     */
    @NonNull
    @Override
    public String getName() {
        return NAME;
    }

    public MMSStrategyModule(ReactApplicationContext reactContext) {
        super(reactContext);
    }

    /**
     * Only hands a label, the raw parameter and the log tag to y0.f; no strategy state is changed
     * here.
     */
    @ReactMethod
    public void setPrefetchStrategyInfo(String param, Promise promise) {
        y0.f("setPrefetchStrategyInfo, param = ", param, TAG);
    }

    /**
     * Parses param as a JSON array of prefetch video models and passes them to updateVideoList
     * with the flag true; refreshPrefetchVideoList makes the same call with false, so the flag is
     * the only difference between the two entry points.
     */
    @ReactMethod
    public void addPrefetchVideoList(String param, Promise promise) {
        try {
            LogUtil.info(TAG, "addPrefetchVideoList, param = " + param);
            MMSPrefetchVideoModel[] mmsPrefetchVideoModels = BaseResponse2
                    .fromJson(param, MMSPrefetchVideoModel[].class);
            PrefetchStrategyManager.getInstance().updateVideoList(mmsPrefetchVideoModels, true);

        } catch (Throwable e) {
            LogUtil.error(e, "addPrefetchVideoList, error!");
        }
    }

    /**
     * Same parsing as addPrefetchVideoList, but the array goes to addVideos instead of
     * updateVideoList.
     */
    @ReactMethod
    public void addPrefetchVideoListV2(String param, Promise promise) {
        try {
            LogUtil.info(TAG, "addPrefetchVideoListV2, param = " + param);
            MMSPrefetchVideoModel[] mmsPrefetchVideoModels = BaseResponse2
                    .fromJson(param, MMSPrefetchVideoModel[].class);
            PrefetchStrategyManager.getInstance().addVideos(mmsPrefetchVideoModels);

        } catch (Throwable e) {
            LogUtil.error(e, "addPrefetchVideoListV2, error!");
        }
    }

    /**
     * If parsing throws, the list call is skipped and only the error is logged, so the manager
     * keeps its previous list.
     */
    @ReactMethod
    public void refreshPrefetchVideoList(String param, Promise promise) {
        try {
            LogUtil.info(TAG, "refreshPrefetchVideoList, param = " + param);
            MMSPrefetchVideoModel[] mmsPrefetchVideoModels = BaseResponse2
                    .fromJson(param, MMSPrefetchVideoModel[].class);
            PrefetchStrategyManager.getInstance().updateVideoList(mmsPrefetchVideoModels, false);

        } catch (Throwable e) {
            LogUtil.error(e, "refreshPrefetchVideoList, error");
        }
    }

    /**
     * Expects an object such as {"sceneId":3,"pageId":7}; each manager entry for which matches(3,
     * 7) is true has its load controller destroyed first and is then removed from the shared
     * entries collection.
     */
    @ReactMethod
    public void destroy(String param, Promise promise) {
        try {
            LogUtil.info(TAG, "destroy, param = " + param);
            JSONObject jsonParam = new JSONObject(param);
            // optInt yields 0 when the key is absent or not numeric, so a payload without sceneId
            // or pageId targets id 0 rather than failing.
            int targetSceneId = jsonParam.optInt("sceneId");
            int targetPageId = jsonParam.optInt("pageId");
            PrefetchStrategyManager mPrefetchStrategyManager = PrefetchStrategyManager.getInstance();
            for (PrefetchStrategyManager.PrefetchEntry entry : mPrefetchStrategyManager.entries) {
                if (entry.matches(targetSceneId, targetPageId)) {
                    entry.strategy.loadController.destroy();
                    mPrefetchStrategyManager.entries.remove(entry);
                }
            }
        } catch (Throwable t) {
            LogUtil.error(t, "destroy, error!");
        }
    }

    /**
     * Reads the grouping from "value" and the scene from "sceneId", each 0 when missing, and
     * stores the pair through setABTestGrouping.
     */
    @ReactMethod
    public void setPrefetchABTestGroupingValue(String param, Promise promise) {
        try {
            LogUtil.info(TAG, "setPrefetchABTestGroupingValue, param = " + param);
            JSONObject jsonParam = new JSONObject(param);
            int group = jsonParam.optInt("value");
            int scene = jsonParam.optInt("sceneId");
            PrefetchStrategyManager.getInstance().setABTestGrouping(group, scene);
        } catch (Throwable t) {
            LogUtil.error(t, "setPrefetchABTestGroupingValue, error!");
        }
    }

    /**
     * Looks up the one strategy for the scene and page and does nothing when there is none.
     * Otherwise it stops the CACHE and SUSPEND tasks of its load controller before removing them,
     * so running work is halted before it is taken out of the controller.
     */
    @ReactMethod
    public void onPrefetchPause(String param, Promise promise) {
        try {
            LogUtil.info(TAG, "onPrefetchPause, param = " + param);
            JSONObject jsonParam = new JSONObject(param);
            int targetSceneId = jsonParam.optInt("sceneId");
            int targetPageId = jsonParam.optInt("pageId");
            PrefetchStrategy strategy = PrefetchStrategyManager.getInstance()
                    .getStrategy(targetSceneId, targetPageId);
            if (strategy != null) {
                StrategyLoadController controller = strategy.loadController;
                controller.stopTasks(TaskType.CACHE);
                controller.stopTasks(TaskType.SUSPEND);
                controller = strategy.loadController;
                controller.removeTasks(TaskType.CACHE);
                controller.removeTasks(TaskType.SUSPEND);
            }
        } catch (Throwable t) {
            LogUtil.error(t, "onPrefetchPause, error!");
        }
    }

    /**
     * Resume is left entirely to the manager with the parsed ids, whereas pause works on the
     * strategy's controller directly in this class.
     */
    @ReactMethod
    public void onPrefetchResume(String param, Promise promise) {
        try {
            LogUtil.info(TAG, "onPrefetchResume, param = " + param);
            JSONObject jsonParam = new JSONObject(param);
            int targetSceneId = jsonParam.optInt("sceneId");
            int targetPageId = jsonParam.optInt("pageId");
            PrefetchStrategyManager.getInstance().resumePrefetch(targetSceneId, targetPageId);
        } catch (Throwable t) {
            LogUtil.error(t, "onPrefetchResume, error!");
        }
    }

}
