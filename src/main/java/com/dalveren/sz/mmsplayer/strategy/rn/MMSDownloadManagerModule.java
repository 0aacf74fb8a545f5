/*
 * Bridges a download manager's task events to React Native JavaScript and exposes task controls as
 * React methods. eventRegister adds this module as a task-event listener and records the JS scene
 * id, the set of wanted events and the per-type progress intervals. Each onTask* callback then
 * filters by scene id and that set before emitting a JSON string through the device event emitter.
 * Progress is throttled: onTaskCreate attaches a per-task listener whose updates go through
 * dispatchProgressInfo, which emits only after the downloaded size has grown by the configured
 * interval since the last report. start, pause, shutDown and loadMoreData forward a taskKey to the
 * manager, and createCacheTask builds a CACHE task on a thread pool.
 */
package com.dalveren.sz.mmsplayer.strategy.rn;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.facebook.react.ReactInstanceManager;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.modules.core.DeviceEventManagerModule;
import com.google.gson.JsonObject;
import com.dalveren.app.sdk.modules.AppReactModule;
import com.dalveren.sdk.Sdk;
import com.dalveren.sz.downloadmanager.DownloadManager;
import com.dalveren.sz.downloadmanager.listener.DownloadTask;
import com.dalveren.sz.downloadmanager.listener.TaskEventListener;
import com.dalveren.sz.loadtask.constants.LoadConstants;
import com.dalveren.sz.loadtask.request.TaskRequest;
import com.dalveren.sz.loadtask.request.TaskResult;
import com.dalveren.sz.loadtask.threadpool.ThreadPool;
import com.dalveren.sz.loadtask.type.TaskType;
import com.dalveren.sz.mmsplayer.strategy.util.StrategyUtil;
import com.dalveren.sz.mmsplayer.urlgenerate.UrlResult;
import com.dalveren.sz.mmsplayer.util.MMSPlayerUtil;
import com.dalveren.sz.mmsplayercommon.util.LogUtil;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArraySet;

import org.json.JSONArray;
import org.json.JSONObject;

public class MMSDownloadManagerModule extends ReactContextBaseJavaModule implements TaskEventListener {
    private static final String TAG = "MMSDownloadManagerModule";
    private static final String NAME = "MMSDownloadManagerModule";
    // start: only report with interval network size
    private long playingTaskNotifySizeInterval = 1024 * 100;
    /**
     * Intervals are in bytes, with a default of 102400 (100 KB). eventRegister overwrites all
     * four, and a missing key there keeps the current value.
     */
    private long suspendTaskNotifySizeInterval = 1024 * 100;
    private long prepareTaskNotifySizeInterval = 1024 * 100;
    private long cacheTaskNotifySizeInterval = 1024 * 100;
    /**
     * Holds the last reported task per taskKey as the baseline for throttling. Entries are
     * removed when the task is removed or succeeds.
     */
    private final Map<String, DownloadTask> lastTaskProgressReportMap = new ConcurrentHashMap<>();
    /**
     * Static, so registered events outlive a module instance. eventRegister replaces the whole
     * set.
     */
    private static final Set<String> registerEvent = new CopyOnWriteArraySet<>();
    /**
     * Scene id from the last eventRegister call, 0 before any call. ignoreEvent drops every event
     * whose extras carry a different sceneId.
     */
    private int registerSceneId;


    public MMSDownloadManagerModule(ReactApplicationContext reactContext) {
        super(reactContext);
    }

    /**
     * Resolves the React context through Sdk.Holder.reactModule cast to AppReactModule. If the
     * module, its manager or the current context is missing, the event is logged and dropped with
     * no retry. The payload is the already-built string, not a map.
     */
    private void sendTaskEventToRn(String eventName, String params) {
        ReactInstanceManager reactInstanceManager = null;
        if (Sdk.Holder.reactModule != null) {
            reactInstanceManager = ((AppReactModule) Sdk.Holder.reactModule).getReactInstanceManager();
        } else {
            LogUtil.error(new Throwable("empty ShopeeSDK reactModule"), "sendTaskEventToRn");
            return;
        }
        if (null == reactInstanceManager || reactInstanceManager.getCurrentReactContext() == null) {
            LogUtil.error(new Throwable("empty manager or ReactContext"), "sendTaskEventToRn");
            return;
        }
        reactInstanceManager
                .getCurrentReactContext()
                .getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class)
                .emit(eventName, params);
    }

    /**
     * The first update for a key becomes its own baseline, so it is never emitted. Example with a
     * 102400 interval: the first update at 10000 is stored and returns. An update at 60000 differs
     * by 50000, which is too small, so the baseline stays 10000. At 120000 the difference is
     * 110000, so the baseline becomes 120000 and one load-change event is sent.
     */
    private void dispatchProgressInfo(String taskKey, DownloadTask task) {
        if (TextUtils.isEmpty(taskKey)) {
            return;
        }
        if (!lastTaskProgressReportMap.containsKey(taskKey)) {
            lastTaskProgressReportMap.put(taskKey, task);
        }
        DownloadTask lastTask = lastTaskProgressReportMap.get(taskKey);
        // Sizes at or below the baseline are dropped without moving the baseline. This includes
        // the seeding call, where task is its own baseline.
        if (task.size <= lastTask.size) {
            //error size data
            return;
        }
        if (task.size - lastTask.size >= getReportProgressEventInterval(task.taskType)) {
            lastTaskProgressReportMap.put(taskKey, task);
            sendTaskLoadEvent(taskKey, task);
        }
    }

    /**
     * Any type other than PLAYING, PREPARE or SUSPEND, including CACHE and null, uses the cache
     * interval.
     */
    private long getReportProgressEventInterval(TaskType taskType) {
        if (TaskType.PLAYING.equals(taskType)) {
            return playingTaskNotifySizeInterval;
        } else if (TaskType.PREPARE.equals(taskType)) {
            return prepareTaskNotifySizeInterval;
        } else if (TaskType.SUSPEND.equals(taskType)) {
            return suspendTaskNotifySizeInterval;
        } else {
            return cacheTaskNotifySizeInterval;
        }
    }

    // end: only report with interval network size

    @Override
    public void onTaskCreate(String taskKey, TaskType taskType, Map<String, Object> extras) {
        try {
            // The progress listener below is attached only when this create event passes the
            // filter. If JS does not listen to onCreate, or the scene differs, handleLoadChange
            // never runs for this task. Its only load-change event then comes from onTaskSuccess.
            if (ignoreEvent("MMSTaskEventOnCreate", extras)) {
                LogUtil.info(TAG, "ignore onTaskCreate event");
                return;
            }
            // 添加自己的回调监听到下载框架
            DownloadManager.getInstance().addListener(taskKey, task -> handleLoadChange(this, taskKey, task));

            // Fields are set on the builder one by one; build() yields the string that
            // sendTaskEventToRn emits under the event name.
            ChooseCoverArtViewModel eventMap = new ChooseCoverArtViewModel();
            eventMap.setTaskKey(taskKey);
            eventMap.setTaskType(transformTaskType(taskType));
            eventMap.setVid((String) extras.get("vid"));
            eventMap.setSceneId(registerSceneId);
            eventMap.setPageId((Integer) extras.get("pageId"));
            sendTaskEventToRn("MMSTaskEventOnCreate", eventMap.build());
        } catch (Throwable e) {
            // Any failure, such as a wrongly typed extras value, is only logged, and JS receives
            // nothing for this event.
            LogUtil.error(e, TAG + " onTaskCreate");
        }
    }

    @Override
    public void onTaskStart(String taskKey, Map<String, Object> extras) {
        try {
            if (ignoreEvent("MMSTaskEventOnStart", extras)) {
                LogUtil.info(TAG, "ignore onTaskStart event");
                return;
            }
            ChooseCoverArtViewModel eventMap = new ChooseCoverArtViewModel();
            eventMap.setTaskKey(taskKey);
            // Unlike create and remove, which get the type as a parameter, this reads it from the
            // extras key TASK_TYPE. If that key is absent, transformTaskType(null) sends 4.
            eventMap.setTaskType(transformTaskType((TaskType) extras.get("TASK_TYPE")));
            eventMap.setVid((String) extras.get("vid"));
            eventMap.setSceneId(registerSceneId);
            eventMap.setPageId((Integer) extras.get("pageId"));
            sendTaskEventToRn("MMSTaskEventOnStart", eventMap.build());
        } catch (Throwable e) {
            LogUtil.error(e, TAG + " onTaskStart");
        }
    }

    @Override
    public void onTaskPaused(String taskKey, Map<String, Object> extras) {
        try {
            if (ignoreEvent("MMSTaskEventOnPause", extras)) {
                LogUtil.info(TAG, "ignore onTaskPaused event");
                return;
            }
            ChooseCoverArtViewModel eventMap = new ChooseCoverArtViewModel();
            eventMap.setTaskKey(taskKey);
            eventMap.setTaskType(transformTaskType((TaskType) extras.get("TASK_TYPE")));
            eventMap.setVid((String) extras.get("vid"));
            eventMap.setSceneId(registerSceneId);
            eventMap.setPageId((Integer) extras.get("pageId"));
            sendTaskEventToRn("MMSTaskEventOnPause", eventMap.build());
        } catch (Throwable e) {
            LogUtil.error(e, TAG + " onTaskPaused");
        }
    }

    @Override
    public void onTaskRemove(String taskKey, TaskType taskType, Map<String, Object> extras) {
        try {
            // The baseline is cleared before the ignore check, so it is removed even when JS does
            // not listen to onRemove.
            lastTaskProgressReportMap.remove(taskKey);
            if (ignoreEvent("MMSTaskEventOnRemove", extras)) {
                LogUtil.info(TAG, "ignore onTaskRemove event");
                return;
            }
            ChooseCoverArtViewModel eventMap = new ChooseCoverArtViewModel();
            eventMap.setTaskKey(taskKey);
            eventMap.setTaskType(transformTaskType(taskType));
            eventMap.setVid((String) extras.get("vid"));
            eventMap.setSceneId(registerSceneId);
            eventMap.setPageId((Integer) extras.get("pageId"));
            sendTaskEventToRn("MMSTaskEventOnRemove", eventMap.build());
        } catch (Throwable e) {
            LogUtil.error(e, TAG + " onTaskRemove");
        }
    }

    @Override
    public void onTaskFail(String taskKey, long errorCode, String errorNo, String errorMsg, Map<String, Object> extras) {
        try {
            if (ignoreEvent("MMSTaskEventOnError", extras)) {
                LogUtil.info(TAG, "ignore onTaskFail event");
                return;
            }
            ChooseCoverArtViewModel eventMap = new ChooseCoverArtViewModel();
            eventMap.setTaskKey(taskKey);
            eventMap.setTaskType(transformTaskType((TaskType) extras.get("TASK_TYPE")));
            // The numeric errorCode argument is not sent; the code comes from parsing errorNo. A
            // non-numeric errorNo makes parseInt throw, the catch below logs it, and no error
            // event reaches JS.
            eventMap.setErrorCode(Integer.parseInt(errorNo));
            eventMap.setErrorMsg(errorMsg);
            eventMap.setVid((String) extras.get("vid"));
            eventMap.setSceneId(registerSceneId);
            eventMap.setPageId((Integer) extras.get("pageId"));
            sendTaskEventToRn("MMSTaskEventOnError", eventMap.build());
        } catch (Throwable e) {
            LogUtil.error(e, TAG + " onTaskFail");
        }
    }

    @Override
    public void onTaskTypeChange(String taskKey, TaskType newTaskType, Map<String, Object> extras) {
        try {
            if (ignoreEvent("MMSTaskEventOnTaskTypeChange", extras)) {
                LogUtil.info(TAG, "ignore onTaskTypeChange event");
                return;
            }
            ChooseCoverArtViewModel eventMap = new ChooseCoverArtViewModel();
            eventMap.setTaskKey(taskKey);
            // The previous type comes from the extras key oldTaskType. The new type is sent both
            // as newTaskType and as taskType.
            eventMap.setOldTaskType(transformTaskType((TaskType) extras.get("oldTaskType")));
            eventMap.setNewTaskType(transformTaskType(newTaskType));
            eventMap.setTaskType(transformTaskType(newTaskType));
            eventMap.setVid((String) extras.get("vid"));
            eventMap.setSceneId(registerSceneId);
            eventMap.setPageId((Integer) extras.get("pageId"));
            sendTaskEventToRn("MMSTaskEventOnTaskTypeChange", eventMap.build());
        } catch (Throwable e) {
            LogUtil.error(e, TAG + " onTaskTypeChange");
        }
    }

    @Override
    public void onTaskSuccess(String taskKey, long videoSize, Map<String, Object> extras) {
        try {
            // Removed before the ignore check, as in onTaskRemove. The returned baseline, if any,
            // is reused below as the final progress snapshot.
            DownloadTask lastReportTask = lastTaskProgressReportMap.remove(taskKey);
            if (ignoreEvent("MMSTaskEventOnSuccess", extras)) {
                LogUtil.info(TAG, "ignore onTaskSuccess event");
                return;
            }
            // 为了触发进度回调
            DownloadTask loadChangeTask = lastReportTask;
            // No baseline exists when no progress update was recorded, for example when the
            // per-task listener was never attached. A task is then built from videoSize,
            // LoadConstants.CACHE and extras. Its videoSize is read from extras and must be a
            // Long.
            if (loadChangeTask == null) {
                loadChangeTask = new DownloadTask(videoSize, LoadConstants.CACHE, extras);
                loadChangeTask.taskType = (TaskType) extras.get("TASK_TYPE");
                if (extras.get("videoSize") != null) {
                    loadChangeTask.videoSize = (Long) extras.get("videoSize");
                } else {
                    LogUtil.error(new Throwable("empty video size when task success"), "onTaskSuccess");
                }
            }
            // The baseline entry was removed above, so later progress for this key seeds a new one.
            loadChangeTask.size = videoSize;
            // This final load-change bypasses the interval throttle and reports a current size
            // equal to videoSize. It is sent before the success event, so JS sees the last
            // progress first.
            if (!ignoreEvent("MMSTaskEventOnLoadChange", extras)) {
                sendTaskLoadEvent(taskKey, loadChangeTask);
            }

            ChooseCoverArtViewModel eventMap = new ChooseCoverArtViewModel();
            eventMap.setTaskKey(taskKey);
            eventMap.setTaskType(transformTaskType((TaskType) extras.get("TASK_TYPE")));
            eventMap.setVid((String) extras.get("vid"));
            eventMap.setSceneId(registerSceneId);
            eventMap.setPageId((Integer) extras.get("pageId"));
            sendTaskEventToRn("MMSTaskEventOnSuccess", eventMap.build());
        } catch (Throwable e) {
            LogUtil.error(e, TAG + " onTaskSuccess");
        }
    }


    /**
     * Does no throttling of its own; callers decide when to emit. vid and pageId come from
     * task.extras, and the scene id is the registered one.
     */
    private void sendTaskLoadEvent(String taskKey, DownloadTask task) {
        ChooseCoverArtViewModel eventMap = new ChooseCoverArtViewModel();
        eventMap.setTaskKey(taskKey);
        eventMap.setTaskType(transformTaskType(task.taskType));
        eventMap.setCurrentSize(task.size);
        eventMap.setVideoSize(task.videoSize);
        eventMap.setDuration(task.duration);
        eventMap.setVid((String) task.extras.get("vid"));
        eventMap.setSceneId(registerSceneId);
        eventMap.setPageId((Integer) task.extras.get("pageId"));
        sendTaskEventToRn("MMSTaskEventOnLoadChange", eventMap.build());
    }

    /**
     * Static, with the module passed in from the lambda in onTaskCreate. The filter is checked on
     * every update, so a later eventRegister that adds or drops onLoadChange affects tasks already
     * running.
     */
    private static void handleLoadChange(MMSDownloadManagerModule module, String taskKey, DownloadTask task) {
        if (module.ignoreEvent("MMSTaskEventOnLoadChange", task.extras)) {
            return;
        }
        module.dispatchProgressInfo(taskKey, task);
    }


    @ReactMethod
    public void eventRegister(String config, Promise promise) {
        // Every call re-adds this module as a listener and rebuilds the event set from scratch.
        // The order matters on failure: a missing listenEvents array throws after the listener is
        // added and registerSceneId is updated, but before the old event set is cleared, so the
        // previous events and intervals stay in effect.
        try {
            MMSPlayerUtil.isInitialized = true;
            DownloadManager.getInstance().addTaskEventListener(this);
            JSONObject jsonObject = new JSONObject(config);
            // optInt gives 0 when sceneId is absent, which then matches only tasks whose extras
            // carry sceneId 0.
            registerSceneId = jsonObject.optInt("sceneId");
            JSONArray listenEvents = (JSONArray) jsonObject.getJSONArray("listenEvents");
            registerEvent.clear();
            for (int i = 0; i < listenEvents.length(); i++) {
                // JS names are mapped to native names; unknown names map to null and are skipped.
                // A non-string entry fails the cast and rejects the whole registration.
                String event = transferToNativeEventName((String) listenEvents.get(i));
                if (TextUtils.isEmpty(event)) {
                    continue;
                }
                registerEvent.add(event);
            }

            // A missing key keeps the current interval for that type.
            playingTaskNotifySizeInterval = jsonObject.optLong("playingTaskNotifySizeInterval", playingTaskNotifySizeInterval);
            suspendTaskNotifySizeInterval = jsonObject.optLong("suspendTaskNotifySizeInterval", suspendTaskNotifySizeInterval);
            prepareTaskNotifySizeInterval = jsonObject.optLong("prepareTaskNotifySizeInterval", prepareTaskNotifySizeInterval);
            cacheTaskNotifySizeInterval = jsonObject.optLong("cacheTaskNotifySizeInterval", cacheTaskNotifySizeInterval);
            if (promise != null) {
                promise.resolve(null);
            }
        } catch (Throwable e) {
            LogUtil.error(e, TAG + " eventRegister");
            promise.reject("eventRegister", e);
        }
    }

    /**
     * js事件和原生事件对齐
     */
    private String transferToNativeEventName(String jsEventName) {
        // Maps each JS listener name to the native event name that ignoreEvent and
        // sendTaskEventToRn use. Any other name returns null.
        switch (jsEventName) {
            case "onCreate":
                return "MMSTaskEventOnCreate";
            case "onStart":
                return "MMSTaskEventOnStart";
            case "onPause":
                return "MMSTaskEventOnPause";
            case "onRemove":
                return "MMSTaskEventOnRemove";
            case "onError":
                return "MMSTaskEventOnError";
            case "onTaskTypeChange":
                return "MMSTaskEventOnTaskTypeChange";
            case "onSuccess":
                return "MMSTaskEventOnSuccess";
            case "onLoadChange":
                return "MMSTaskEventOnLoadChange";
            default:
                return null;
        }
    }

    @ReactMethod
    public void loadMoreData(String param, Promise promise) {
        try {
            JSONObject jsonObject = new JSONObject(param);
            // optString gives an empty string for a missing taskKey, which the check below
            // rejects. A missing cacheSize is passed on as 0.
            String taskKey = jsonObject.optString("taskKey");
            long cacheSize = jsonObject.optLong("cacheSize");
            if (TextUtils.isEmpty(taskKey)) {
                promise.reject("taskKey is null", new Throwable("empty taskKey"));
                return;
            }
            DownloadManager.getInstance().loadMore(taskKey, cacheSize);
            if (promise != null) {
                promise.resolve(null);
            }
            return;
        } catch (Throwable e) {
            LogUtil.error(e, TAG + " loadMoreData");
            promise.reject("loadMoreData", e);
        }
    }


    @ReactMethod
    public void start(String param, Promise promise) {

        try {
            // Malformed JSON makes getTaskKeyFromParam throw, and the catch rejects the promise
            // with the error.
            String realTaskKey = getTaskKeyFromParam(param);
            if (TextUtils.isEmpty(realTaskKey)) {
                promise.reject("taskKey is null", new Throwable("empty taskKey"));
                return;
            }
            DownloadManager.getInstance().start(realTaskKey);
            if (promise != null) {
                promise.resolve(null);
            }
            return;
        } catch (Throwable e) {
            LogUtil.error(e, TAG + " start");
            promise.reject("start", e);
        }
    }

    @ReactMethod
    public void pause(String param, Promise promise) {

        try {
            // Same flow as start: an empty key is rejected, otherwise the manager is asked to
            // pause that task.
            String realTaskKey = getTaskKeyFromParam(param);
            if (TextUtils.isEmpty(realTaskKey)) {
                promise.reject("taskKey is null", new Throwable("empty taskKey"));
                return;
            }
            DownloadManager.getInstance().pause(realTaskKey);
            if (promise != null) {
                promise.resolve(null);
            }
            return;
        } catch (Throwable e) {
            LogUtil.error(e, TAG + " pause");
            promise.reject("pause", e);
        }

    }

    @ReactMethod
    public void shutDown(String param, Promise promise) {
        try {
            // Same flow as start, forwarding the key to the manager's shutDown.
            String realTaskKey = getTaskKeyFromParam(param);
            if (TextUtils.isEmpty(realTaskKey)) {
                promise.reject("taskKey is null", new Throwable("empty taskKey"));
                return;
            }
            DownloadManager.getInstance().shutDown(realTaskKey);
            if (promise != null) {
                promise.resolve(null);
            }
            return;
        } catch (Throwable e) {
            LogUtil.error(e, TAG + " shutDown");
            promise.reject("shutDown", e);
        }
    }

    /**
     * optString returns an empty string for a missing key, so the callers' isEmpty check covers
     * both missing and empty keys.
     */
    private String getTaskKeyFromParam(String s) throws Throwable {
        JSONObject jsonObject = new JSONObject(s);
        String taskKey = jsonObject.optString("taskKey");
        return taskKey;
    }

    /**
     * An event passes only if extras carry a sceneId, it equals the registered one, and the event
     * name is in the registered set. Example: registered scene 5 with onStart listened; extras
     * sceneId 5 lets MMSTaskEventOnStart through, while sceneId 3 or a missing sceneId drops it.
     * The (int) cast needs an Integer value.
     */
    private boolean ignoreEvent(String nativeEventName, Map<String, Object> extras) {
        if (extras.get("sceneId") == null) {
            return true;
        }
        if (registerSceneId != (int) extras.get("sceneId")) {
            return true;
        }
        return !registerEvent.contains(nativeEventName);
    }

    /**
     * Integer codes sent to JS: PLAYING 1, PREPARE 2, SUSPEND 3, and 4 for every other value,
     * including null.
     */
    private int transformTaskType(TaskType taskType) {
        if (TaskType.PLAYING.equals(taskType)) {
            return 1;
        } else if (TaskType.PREPARE.equals(taskType)) {
            return 2;
        } else if (TaskType.SUSPEND.equals(taskType)) {
            return 3;
        } else {
            return 4;
        }
    }


    @ReactMethod
    public void createCacheTask(String param, Promise promise) {
        MMSPlayerUtil.isInitialized = true;
        ThreadPool.submit(() -> invokeCreateCacheTask(param, promise));
    }

    private static void invokeCreateCacheTask(String param, Promise promise) {
        try {
            LogUtil.info(TAG, "createCacheTask:" + param);
            JSONObject jsonObject = new JSONObject(param);
            String url = jsonObject.optString("url");
            String mmsString = jsonObject.optString("mmsData");
            long cacheSize = jsonObject.optLong("cacheSize");
            String vid = jsonObject.optString("vid");
            int sceneId = jsonObject.optInt("sceneId");
            int pageId = jsonObject.optInt("pageId");
            // The url result supplies vid, url, format and updateTime for the request, and
            // protocol and abTest for extras. The extras vid is the one from the JSON, not
            // urlResult.vid.
            UrlResult urlResult = StrategyUtil.generateUrlResult(url, mmsString, sceneId, vid);
            Map<String, Object> extras = new HashMap<>();
            // sceneId and pageId go into extras so ignoreEvent can match this task's events to the
            // registered scene. Both default to 0 when absent from the JSON.
            extras.put("pageId", pageId);
            extras.put("sceneId", sceneId);
            extras.put("vid", vid);
            extras.put("protocol", urlResult.protocol);
            extras.put("abtest", urlResult.abTest);
            DownloadManager downloadManager = DownloadManager.getInstance();
            TaskRequest.Builder requestBuilder = new TaskRequest.Builder();
            requestBuilder.vid = urlResult.vid;
            requestBuilder.url = urlResult.url;
            requestBuilder.format = urlResult.format;
            requestBuilder.updateTime = urlResult.updateTime;
            requestBuilder.cacheSize = cacheSize;
            requestBuilder.extras = extras;
            requestBuilder.taskType = TaskType.CACHE;
            // The promise resolves with the result's fields even when success is false, so JS must
            // check success and errorCode itself.
            TaskResult result = downloadManager.createTask(new TaskRequest(requestBuilder));

            if (promise != null) {
                JsonObject json = new JsonObject();
                json.addProperty("taskKey", result.taskKey);
                json.addProperty("success", result.success);
                json.addProperty("errorCode", result.errorCode);
                json.addProperty("errorMsg", result.errorMsg);
                promise.resolve(json.toString());
            }
        } catch (Throwable e) {
            LogUtil.error(e, TAG + " createCacheTask");
            if (promise != null) {
                promise.reject("createCacheTask", e);
            }
        }
    }

    /**
     * NAME is the key under which JavaScript looks up this native module.
     */
    @NonNull
    @Override
    public String getName() {
        return NAME;
    }
}
