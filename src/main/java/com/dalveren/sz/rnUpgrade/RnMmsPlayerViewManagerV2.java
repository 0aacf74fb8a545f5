/*
 * Bridges a native video player view to React Native. It creates MmsPlayerView instances, applies
 * props sent from JavaScript through the @ReactProp setters, runs imperative commands (pause,
 * play, seek, mute, destroy, suspend) in receiveCommand, and sends player callbacks back to
 * JavaScript as direct events. Each view gets one PlayerEventListener when it is created,
 * registered for both state and recycle callbacks; the listener lazily resolves the view's React
 * tag and event dispatcher and then dispatches one event object per callback. Most methods first
 * pass their arguments to ShPerfA, ShPerfB or ShPerfC with a static perfEntry, and when that
 * reports the call as handled they skip their own body. Most props are forwarded unchanged and
 * logged with a per-view tag, while a few setters filter values or parse nested maps first.
 */
package com.dalveren.sz.rnUpgrade;

import androidx.annotation.NonNull;

import com.appsflyer.internal.interfaces.IAFz3z;
import com.appsflyer.internal.model.AFz2aModel;
import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.ReadableMapKeySetIterator;
import com.facebook.react.common.MapBuilder;
import com.facebook.react.uimanager.ThemedReactContext;
import com.facebook.react.uimanager.UIManagerHelper;
import com.facebook.react.uimanager.ViewGroupManager;
import com.facebook.react.uimanager.annotations.ReactProp;
import com.facebook.react.uimanager.events.EventDispatcher;
import com.dalveren.perf.ShPerfA;
import com.dalveren.perf.ShPerfB;
import com.dalveren.perf.ShPerfC;
import com.dalveren.sz.mmsplayer.autoplay.AutoPlayControlIndexPath;
import com.dalveren.sz.mmsplayer.player.playerview.PlayRecycleCallback;
import com.dalveren.sz.mmsplayer.player.playerview.PlayerStateCallback;
import com.dalveren.sz.mmsplayer.player.rn.MmsPlayerView;
import com.dalveren.sz.mmsplayer.player.rn.util.RnCallLatencyReporter;
import com.dalveren.sz.mmsplayer.urlgenerate.MmsData;
import com.dalveren.sz.mmsplayer.urlgenerate.UrlResult;
import com.dalveren.sz.mmsplayercommon.cloud.MmsPlayerCloudConfig;
import com.dalveren.sz.mmsplayercommon.util.MmsPlayerLogUtil;
import com.dalveren.sz.rnUpgrade.event.BufferEndEvent;
import com.dalveren.sz.rnUpgrade.event.BufferingEvent;
import com.dalveren.sz.rnUpgrade.event.FirstFrameReadyEvent;
import com.dalveren.sz.rnUpgrade.event.PlayerInfoUpdateEvent;
import com.dalveren.sz.rnUpgrade.event.ProgressEvent;
import com.dalveren.sz.rnUpgrade.event.RecycleEvent;
import com.dalveren.sz.rnUpgrade.event.TaskKeyUpdateEvent;
import com.dalveren.sz.rnUpgrade.event.VideoEndEvent;
import com.dalveren.sz.rnUpgrade.event.VideoErrorEvent;
import com.dalveren.sz.rnUpgrade.event.VideoPauseEvent;
import com.dalveren.sz.rnUpgrade.event.VideoPlayingEvent;
import com.dalveren.sz.rnUpgrade.event.VideoUrlChangedEvent;
import com.dalveren.sz.rnUpgrade.util.ReadableMapUtil;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * View manager that JavaScript finds under the name SSZMMSPlayerView. One manager instance serves
 * every player view of that type, so no per-view state is kept in its fields; per-view state lives
 * in the views and their listeners.
 */
public class RnMmsPlayerViewManagerV2 extends ViewGroupManager<MmsPlayerView> {

    private static final String TAG = "SZMmsPlayerViewManagerV2";
    private static final String NAME = "SSZMMSPlayerView";
    /**
     * Command ids returned by getCommandsMap and matched in receiveCommand. The two must stay in
     * step, because JavaScript sends the number the map gave for a command name. The order of the
     * values differs from the declaration order: PLAY is 2 and SEEK_TO is 4.
     */
    private static final int PAUSE = 1;
    private static final int SEEK_TO = 4;
    private static final int PLAY = 2;
    private static final int DESTROY = 3;
    private static final int SET_MUTE = 5;
    private static final int SUSPEND = 6;
    /**
     * Keys read by setAutoPlayControlInfo. The top-level map holds the flag, the page control id
     * and a nested indexPath map, and that nested map's section and row form the item's position.
     */
    private static final String KEY_USE_AUTO_PLAY_CONTROL = "useAutoPlayControl";
    private static final String KEY_PAGE_CONTROL_ID = "pageControlId";
    private static final String KEY_INDEX_PATH = "indexPath";
    private static final String KEY_SECTION = "section";
    private static final String KEY_ROW = "row";

    /**
     * Hook consulted at the start of most methods. The ShPerfB paths and the ShPerfC checkNotNull
     * gate both test it for null first, so when it is null those methods run their normal body;
     * ShPerfA receives it without a check.
     */
    public static IAFz3z perfEntry;

    //是否在View被onDropViewInstance回调时释放Player资源，默认不释放
    public static boolean ENABLE_DESTROY_PLAYER_WHEN_VIEW_DETACHED = false;

    /**
     * Returning true lets this manager replace another native module already registered under the
     * same name, rather than the registration failing on a name clash.
     */
    @Override
    public boolean canOverrideExistingModule() {
        return true;
    }

    /**
     * JavaScript uses this name to look up the native component.
     */
    @Override
    public String getName() {
        return NAME;
    }

    /**
     * Builds one view and one listener per React view. The listener is registered both as the
     * state callback and as the recycle callback, so every player event for this view goes through
     * it. When the hook handles the call, its result is returned and no listener is attached by
     * this method.
     */
    @Override
    public MmsPlayerView createViewInstance(ThemedReactContext reactContext) {
        // ShPerfA returns a model whose on flag says the hook handled the call and whose result
        // holds the value to return.
        AFz2aModel model = ShPerfA.perf(new Object[]{reactContext}, this, perfEntry, false, 6, new Class[]{ThemedReactContext.class}, MmsPlayerView.class);
        if (model.on) {
            return (MmsPlayerView) model.result;
        }
        MmsPlayerView view = new MmsPlayerView(reactContext);
        // The listener keeps the context for looking up the dispatcher and a weak reference to the
        // view for its React tag. The tag is not read here; getViewId reads it on first use.
        PlayerEventListener listener = new PlayerEventListener(reactContext, view);
        view.addPlayerStateCallback(listener);
        view.addPlayRecycleCallback(listener);
        return view;
    }

    /**
     * Maps the command names used from JavaScript to the integer ids receiveCommand switches on.
     * For example, "seekTo" maps to 4, which selects the SEEK_TO branch.
     */
    @Override
    public Map<String, Integer> getCommandsMap() {
        if (perfEntry != null) {
            // ShPerfB returns a two-element array: element 0 is a Boolean saying whether the hook
            // handled the call, and element 1 is its result.
            Object[] result = ShPerfB.perf(new Object[0], this, perfEntry, false, 7, new Class[0], Map.class);
            if ((Boolean) result[0]) {
                return (Map<String, Integer>) result[1];
            }
        }
        return MapBuilder.of(
                "pause", PAUSE,
                "seekTo", SEEK_TO,
                "destroy", DESTROY,
                "play", PLAY,
                "setMuted", SET_MUTE,
                "suspend", SUSPEND
        );
    }

    /**
     * Starts from the parent class's direct event map and copies each entry, then adds this view's
     * events, so inherited registrations are kept. Each key is an event name, and registrationName
     * is the JavaScript callback prop that receives it; here the two are always the same string,
     * so an onProgress event reaches the onProgress prop.
     */
    @Override
    public Map<String, Object> getExportedCustomDirectEventTypeConstants() {
        // ShPerfC splits the hook into two calls: on decides whether the hook handles this call,
        // and only then does perf produce the value that is returned.
        if (ShPerfC.checkNotNull(perfEntry) && ShPerfC.on(new Object[0], this, perfEntry, false, 8, new Class[0], Map.class)) {
            return (Map<String, Object>) ShPerfC.perf(new Object[0], this, perfEntry, false, 8, new Class[0], Map.class);
        }
        Map<String, Object> parentEvent = super.getExportedCustomDirectEventTypeConstants();
        MapBuilder.Builder builder = MapBuilder.builder();
        // The parent may return null, in which case only this view's events are exported.
        if (parentEvent != null) {
            for (Map.Entry<String, Object> parentEntry : parentEvent.entrySet()) {
                builder.put(parentEntry.getKey(), parentEntry.getValue());
            }
        }
        return builder
                /* 视频缓冲结束 */
                .put("onBufferEnd", MapBuilder.of("registrationName", "onBufferEnd"))
                /* 视频开始缓冲 */
                .put("onBuffering", MapBuilder.of("registrationName", "onBuffering"))
                /* 视频播放结束 */
                .put("onEnd", MapBuilder.of("registrationName", "onEnd"))
                /* 视频错误 */
                .put("onError", MapBuilder.of("registrationName", "onError"))
                /* 视频暂停 */
                .put("onPause", MapBuilder.of("registrationName", "onPause"))
                /* 视频Suspend */
                .put("suspend", MapBuilder.of("registrationName", "suspend"))
                /* 视频播放 */
                .put("onPlaying", MapBuilder.of("registrationName", "onPlaying"))
                /* 视频播放进度更新 */
                .put("onProgress", MapBuilder.of("registrationName", "onProgress"))
                /* 视频资源释放 */
                .put("onRecycle", MapBuilder.of("registrationName", "onRecycle"))
                /* 视频首帧加载完成 */
                .put("onFirstFrameReady", MapBuilder.of("registrationName", "onFirstFrameReady"))
                /* 视频地址更新完成，地址发生变化 */
                .put("onVideoUrlChanged", MapBuilder.of("registrationName", "onVideoUrlChanged"))
                /* 任务 key 更新 */
                .put("onTaskKeyUpdate", MapBuilder.of("registrationName", "onTaskKeyUpdate"))
                /* 获取播放器内部状态信息 */
                .put("onPlayerInfoUpdate", MapBuilder.of("registrationName", "onPlayerInfoUpdate"))
                .build();
    }

    /**
     * Runs after a batch of prop updates has been applied to one view. The view's own hook runs
     * after the superclass, so it sees every prop of the batch, for example vid and mmsData set in
     * the same update, and can act on them together.
     */
    @Override
    public void onAfterUpdateTransaction(@NonNull MmsPlayerView root) {
        if (ShPerfA.perf(new Object[]{root}, this, perfEntry, false, 12, new Class[]{MmsPlayerView.class}, Void.TYPE).on) {
            return;
        }
        super.onAfterUpdateTransaction(root);
        root.onAfterUpdateTransaction();
    }

    /**
     * Hands the video id straight to the view and logs it with the per-view tag. Nothing is
     * checked, so a null or empty id is passed on as it is.
     */
    @ReactProp(name = "vid")
    public void setVid(MmsPlayerView view, String vid) {
        if (ShPerfA.perf(new Object[]{view, vid}, this, perfEntry, false, 36, new Class[]{MmsPlayerView.class, String.class}, Void.TYPE).on) {
            return;
        }
        view.setVid(vid);
        MmsPlayerLogUtil.info(buildTag(view.getId()), "setVid " + vid);
    }

    /**
     * Logged before forwarding. The number goes to the view unchanged, with no range check at this
     * layer.
     */
    @ReactProp(name = "timeout")
    public void setTimeout(MmsPlayerView view, int timeout) {
        if (perfEntry != null && (Boolean) ShPerfB.perf(new Object[]{view, Integer.valueOf(timeout)}, this, perfEntry, false, 34, new Class[]{MmsPlayerView.class, Integer.TYPE}, Void.TYPE)[0]) {
            return;
        }
        MmsPlayerLogUtil.info(buildTag(view.getId()), "setTimeout " + timeout);
        view.setTimeout(timeout);
    }

    /**
     * For the hook's argument array, the boolean is boxed as a Byte, 1 for true and 0 for false,
     * while the declared parameter type stays boolean. The same encoding is used by the other
     * boolean setters.
     */
    @ReactProp(name = "autoPlay")
    public void setAutoPlay(MmsPlayerView view, boolean autoPlay) {
        if (ShPerfA.perf(new Object[]{view, Byte.valueOf(autoPlay ? (byte) 1 : (byte) 0)}, this, perfEntry, false, 18, new Class[]{MmsPlayerView.class, Boolean.TYPE}, Void.TYPE).on) {
            return;
        }
        MmsPlayerLogUtil.info(buildTag(view.getId()), "setAutoPlay " + autoPlay);
        view.setAutoPlay(autoPlay);
    }

    /**
     * Forwards the source string unchanged and then logs it.
     */
    @ReactProp(name = "source")
    public void setSource(MmsPlayerView view, String source) {
        if (ShPerfC.checkNotNull(perfEntry) && ShPerfC.on(new Object[]{view, source}, this, perfEntry, false, 32, new Class[]{MmsPlayerView.class, String.class}, Void.TYPE)) {
            ShPerfC.perf(new Object[]{view, source}, this, perfEntry, false, 32, new Class[]{MmsPlayerView.class, String.class}, Void.TYPE);
            return;
        }
        view.setSource(source);
        MmsPlayerLogUtil.info(buildTag(view.getId()), "setSource " + source);
    }

    /**
     * Ignored when the cloud switch isSetTypeIdDisabled is on. It is also ignored when typeId is
     * zero or negative, so the view keeps its earlier type id. For example, a typeId of 0 from a
     * prop reset is logged but never forwarded.
     */
    @ReactProp(name = "typeId")
    public void setTypeId(MmsPlayerView view, int typeId) {
        if (ShPerfC.checkNotNull(perfEntry) && ShPerfC.on(new Object[]{view, Integer.valueOf(typeId)}, this, perfEntry, false, 35, new Class[]{MmsPlayerView.class, Integer.TYPE}, Void.TYPE)) {
            ShPerfC.perf(new Object[]{view, Integer.valueOf(typeId)}, this, perfEntry, false, 35, new Class[]{MmsPlayerView.class, Integer.TYPE}, Void.TYPE);
            return;
        }
        MmsPlayerLogUtil.info(buildTag(view.getId()), "setTypeId " + typeId);
        if (MmsPlayerCloudConfig.isSetTypeIdDisabled()) {
            MmsPlayerLogUtil.info(buildTag(view.getId()), "disable setTypeId interface");
            return;
        }
        if (typeId > 0) {
            view.setTypeId(typeId);
        }
    }

    // 添加场景Id
    @ReactProp(name = "sceneId")
    public void setSceneId(MmsPlayerView view, int sceneId) {
        if (perfEntry != null && (Boolean) ShPerfB.perf(new Object[]{view, Integer.valueOf(sceneId)}, this, perfEntry, false, 31, new Class[]{MmsPlayerView.class, Integer.TYPE}, Void.TYPE)[0]) {
            return;
        }
        MmsPlayerLogUtil.info(buildTag(view.getId()), "setSceneId " + sceneId);
        // Only positive scene ids reach the view. A value of 0 or below is logged and dropped, so
        // resetting the prop to 0 does not clear a scene id that was set earlier.
        if (sceneId > 0) {
            view.setSceneId(sceneId);
        }
    }

    /**
     * The format number is forwarded unchanged, with no check here, unlike typeId and sceneId.
     */
    @ReactProp(name = "format")
    public void setFormat(MmsPlayerView view, int format) {
        if (ShPerfA.perf(new Object[]{view, Integer.valueOf(format)}, this, perfEntry, false, 21, new Class[]{MmsPlayerView.class, Integer.TYPE}, Void.TYPE).on) {
            return;
        }
        view.setFormat(format);
        MmsPlayerLogUtil.info(buildTag(view.getId()), "setFormat " + format);
    }

    // 添加MMSData
    @ReactProp(name = "mmsData")
    public void setMmsData(MmsPlayerView view, ReadableMap mmsData) {
        if (perfEntry != null && (Boolean) ShPerfB.perf(new Object[]{view, mmsData}, this, perfEntry, false, 25, new Class[]{MmsPlayerView.class, ReadableMap.class}, Void.TYPE)[0]) {
            return;
        }
        // A null or empty map is ignored, so the view keeps whatever data it already had.
        if (mmsData == null || mmsData.toHashMap().isEmpty()) {
            return;
        }
        // A map whose only key is timestamp is used only to measure latency. The milliseconds
        // elapsed since that timestamp are reported, and nothing is set on the view. For example,
        // a timestamp of 1000 read when the clock shows 1042 reports 42 for setMmsData.
        if (mmsData.toHashMap().size() == 1 && mmsData.hasKey("timestamp")) {
            try {
                double startTimestamp = mmsData.getDouble("timestamp");
                RnCallLatencyReporter.report(System.currentTimeMillis() - startTimestamp, "setMmsData");
            } catch (Throwable e) {
                MmsPlayerLogUtil.error(e.getMessage());
            }
        } else {
            MmsData data;
            // ReadableMapUtil has its own hook. When that hook is on, it builds the whole MmsData
            // from the map, and the field-by-field parsing below is skipped.
            if (ShPerfC.checkNotNull(ReadableMapUtil.perfEntry) && ShPerfC.on(new Object[]{mmsData}, null, ReadableMapUtil.perfEntry, true, 2, new Class[]{ReadableMap.class}, MmsData.class)) {
                data = (MmsData) ShPerfC.perf(new Object[]{mmsData}, null, ReadableMapUtil.perfEntry, true, 2, new Class[]{ReadableMap.class}, MmsData.class);
            } else {
                data = new MmsData();
                // The fields are filled in order inside one try block. If a read throws part-way
                // through, the fields already set are kept, and the partly filled object is still
                // passed to the view further down.
                try {
                    data.vid = ReadableMapUtil.getString(mmsData, "vid");
                    data.mms_key = ReadableMapUtil.getString(mmsData, "mms_key");
                    data.duration = ReadableMapUtil.getInt(mmsData, "duration");
                    data.abTest = ReadableMapUtil.getString(mmsData, "ab_test");
                    // create_time and update_time arrive as JavaScript numbers, which means
                    // doubles, and are truncated to long. They are read only when present;
                    // otherwise they are left as MmsData was constructed.
                    if (mmsData.hasKey("create_time")) {
                        data.create_time = (long) mmsData.getDouble("create_time");
                    }
                    if (mmsData.hasKey("update_time")) {
                        data.update_time = (long) mmsData.getDouble("update_time");
                    }
                    if (mmsData.hasKey("default_format")) {
                        // The nested default_format map is turned into a Format by
                        // ReadableMapUtil.toFormat, whose result is stored even if it is null.
                        data.default_format = ReadableMapUtil.toFormat(mmsData.getMap("default_format"));
                    }
                    if (mmsData.hasKey("formats")) {
                        ReadableArray formatArray = mmsData.getArray("formats");
                        if (formatArray != null) {
                            // The list is presized to the array length, but entries for which
                            // toFormat returns null are skipped. The list can therefore end up
                            // shorter than the array: three maps with one converting to null give
                            // two formats.
                            data.formats = new ArrayList<>(formatArray.size());
                            for (int index = 0; index < formatArray.size(); index++) {
                                MmsData.Format format = ReadableMapUtil.toFormat(formatArray.getMap(index));
                                if (format != null) {
                                    data.formats.add(format);
                                }
                            }
                        }
                    }
                    // extend_formats maps each key to an array of format maps. A key is stored
                    // only once at least one of its formats converts to non-null, and the same
                    // list object is put again after each added format, so each stored key ends up
                    // holding its full list. A key whose formats all convert to null is left out.
                    if (mmsData.hasKey("extend_formats")) {
                        ReadableMap extendFormatMap = mmsData.getMap("extend_formats");
                        if (extendFormatMap != null) {
                            data.extend_formats = new HashMap<>();
                            ReadableMapKeySetIterator iterator = extendFormatMap.keySetIterator();
                            while (iterator.hasNextKey()) {
                                String key = iterator.nextKey();
                                ReadableArray formatArray = extendFormatMap.getArray(key);
                                if (formatArray != null) {
                                    ArrayList<MmsData.Format> formatList = new ArrayList<>();
                                    for (int index = 0; index < formatArray.size(); index++) {
                                        MmsData.Format format = ReadableMapUtil.toFormat(formatArray.getMap(index));
                                        if (format != null) {
                                            formatList.add(format);
                                            data.extend_formats.put(key, formatList);
                                        }
                                    }
                                }
                            }
                        }
                    }
                } catch (Exception e) {
                    MmsPlayerLogUtil.printException(e, "createMmsData, ReadableMap");
                }
            }
            // Reached whether the map was parsed here or by the ReadableMapUtil hook. If parsing
            // threw, data may be only partly filled.
            view.setMmsData(data);
            MmsPlayerLogUtil.info(buildTag(view.getId()), "setMmsData mmsData: " + mmsData);
        }
    }

    /**
     * Takes the same data in string form and forwards it unparsed to the view's String overload.
     * This prop is separate from mmsData, and each of the two reaches view.setMmsData through a
     * different overload.
     */
    @ReactProp(name = "mmsDataString")
    public void setMmsData(MmsPlayerView view, String mmsDataString) {
        if (ShPerfC.checkNotNull(perfEntry) && ShPerfC.on(new Object[]{view, mmsDataString}, this, perfEntry, false, 26, new Class[]{MmsPlayerView.class, String.class}, void.class)) {
            ShPerfC.perf(new Object[]{view, mmsDataString}, this, perfEntry, false, 26, new Class[]{MmsPlayerView.class, String.class}, void.class);
            return;
        }
        MmsPlayerLogUtil.info(buildTag(view.getId()), "mmsDataString " + mmsDataString);
        view.setMmsData(mmsDataString);
    }

    // 设置 playerView 的 flag
    @ReactProp(name = "playFlag")
    public void setPlayFlag(MmsPlayerView view, int flag) {
        // The flag integer is passed to view.setFlag unchanged.
        if (ShPerfA.perf(new Object[]{view, Integer.valueOf(flag)}, this, perfEntry, false, 30, new Class[]{MmsPlayerView.class, Integer.TYPE}, Void.TYPE).on) {
            return;
        }
        view.setFlag(flag);
        MmsPlayerLogUtil.info(buildTag(view.getId()), "setPlayFlag " + flag);
    }

    //设置占位图的 url
    @ReactProp(name = "placeHolder")
    public void setPlaceHolder(MmsPlayerView view, ReadableMap url) {
        // The map is converted to a plain HashMap before the view sees it. A null map makes
        // toHashMap throw inside the try block, and the error is caught and logged, so a cleared
        // placeholder prop does not end the call with an exception.
        if (ShPerfC.checkNotNull(perfEntry) && ShPerfC.on(new Object[]{view, url}, this, perfEntry, false, 29, new Class[]{MmsPlayerView.class, ReadableMap.class}, Void.TYPE)) {
            ShPerfC.perf(new Object[]{view, url}, this, perfEntry, false, 29, new Class[]{MmsPlayerView.class, ReadableMap.class}, Void.TYPE);
            return;
        }
        try {
            view.setPlaceHolder(url.toHashMap());
            MmsPlayerLogUtil.info(buildTag(view.getId()), "setPlaceHolderUrl");
        } catch (Throwable e) {
            MmsPlayerLogUtil.printException(e, "setPlaceHolder");
        }
    }

    //设置是否是第一个视频
    @ReactProp(name = "isFirstVideo")
    public void setIsFirstVideo(MmsPlayerView view, boolean isFirstVideo) {
        // Logged, then forwarded unchanged.
        if (perfEntry != null && (Boolean) ShPerfB.perf(new Object[]{view, Byte.valueOf(isFirstVideo ? (byte) 1 : (byte) 0)}, this, perfEntry, false, 22, new Class[]{MmsPlayerView.class, Boolean.TYPE}, Void.TYPE)[0]) {
            return;
        }
        MmsPlayerLogUtil.info(buildTag(view.getId()), "setIsFirstVideo " + isFirstVideo);
        view.setIsFirstVideo(isFirstVideo);
    }

    //设置是否静音
    @ReactProp(name = "isMuted")
    public void setIsMuted(MmsPlayerView view, boolean isMuted) {
        // Calls the same view setter as the SET_MUTE command in receiveCommand, so mute can be set
        // either as a prop or imperatively.
        if (ShPerfC.checkNotNull(perfEntry) && ShPerfC.on(new Object[]{view, Byte.valueOf(isMuted ? (byte) 1 : (byte) 0)}, this, perfEntry, false, 23, new Class[]{MmsPlayerView.class, Boolean.TYPE}, Void.TYPE)) {
            ShPerfC.perf(new Object[]{view, Byte.valueOf(isMuted ? (byte) 1 : (byte) 0)}, this, perfEntry, false, 23, new Class[]{MmsPlayerView.class, Boolean.TYPE}, Void.TYPE);
            return;
        }
        MmsPlayerLogUtil.info(buildTag(view.getId()), "setIsMuted " + isMuted);
        view.setIsMute(isMuted);
    }

    //设置是否渐进式恢复音量
    @ReactProp(name = "audioFadeInMode")
    public void setAudioFadeInMode(MmsPlayerView view, boolean isFadeInMode) {
        // Forwarded unchanged after logging, so the fade-in setting has effect only through the
        // view.
        if (ShPerfC.checkNotNull(perfEntry) && ShPerfC.on(new Object[]{view, Byte.valueOf(isFadeInMode ? (byte) 1 : (byte) 0)}, this, perfEntry, false, 17, new Class[]{MmsPlayerView.class, Boolean.TYPE}, Void.TYPE)) {
            ShPerfC.perf(new Object[]{view, Byte.valueOf(isFadeInMode ? (byte) 1 : (byte) 0)}, this, perfEntry, false, 17, new Class[]{MmsPlayerView.class, Boolean.TYPE}, Void.TYPE);
            return;
        }
        MmsPlayerLogUtil.info(buildTag(view.getId()), "setAudioFadeInMode fadeIn = " + isFadeInMode);
        view.setAudioFadeInMode(isFadeInMode);
    }

    /**
     * Passes each new value of the prop to the view's addBusinessAbTest. This layer keeps no
     * record of earlier values.
     */
    @ReactProp(name = "businessAbTest")
    public void addBusinessAbTest(@NonNull MmsPlayerView view, String businessAbTest) {
        if (ShPerfC.checkNotNull(perfEntry) && ShPerfC.on(new Object[]{view, businessAbTest}, this, perfEntry, false, 2, new Class[]{MmsPlayerView.class, String.class}, Void.TYPE)) {
            ShPerfC.perf(new Object[]{view, businessAbTest}, this, perfEntry, false, 2, new Class[]{MmsPlayerView.class, String.class}, Void.TYPE);
            return;
        }
        MmsPlayerLogUtil.info(buildTag(view.getId()), "addBusinessAbTest, businessAbTest: " + businessAbTest);
        view.addBusinessAbTest(businessAbTest);
    }

    // 设置该视频的 AutoPlayControl 控制信息
    @ReactProp(name = "autoPlayControlInfo")
    public void setAutoPlayControlInfo(MmsPlayerView view, ReadableMap controlInfo) {
        if (perfEntry != null && (Boolean) ShPerfB.perf(new Object[]{view, controlInfo}, this, perfEntry, false, 19, new Class[]{MmsPlayerView.class, ReadableMap.class}, Void.TYPE)[0]) {
            return;
        }
        // A null or empty map is ignored, and the view keeps its earlier auto-play control
        // settings.
        if (controlInfo == null || controlInfo.toHashMap().isEmpty()) {
            return;
        }
        try {
            // All five values are required, and any missing or wrongly typed one throws before the
            // view is touched, because setAutoPlayControlInfo is called last. The catch only logs.
            // For example, {useAutoPlayControl: true, pageControlId: 7, indexPath: {section: 0,
            // row: 3}} becomes AutoPlayControlIndexPath(0, 3) for page 7.
            boolean useAutoPlayControl = controlInfo.getBoolean(KEY_USE_AUTO_PLAY_CONTROL);
            int pageControlId = controlInfo.getInt(KEY_PAGE_CONTROL_ID);
            ReadableMap indexPathMap = controlInfo.getMap(KEY_INDEX_PATH);
            int section = indexPathMap.getInt(KEY_SECTION);
            int row = indexPathMap.getInt(KEY_ROW);
            AutoPlayControlIndexPath indexPath = new AutoPlayControlIndexPath(section, row);
            MmsPlayerLogUtil.info(buildTag(view.getId()), "useAutoPlayControl = " + useAutoPlayControl + ", pageControlId = " + pageControlId + ", section= " + section + ", row = " + row);
            view.setAutoPlayControlInfo(useAutoPlayControl, pageControlId, indexPath);
        } catch (Throwable e) {
            MmsPlayerLogUtil.logException(e, "RnMmsPlayerViewManagerV2, setAutoPlayControlInfo");
        }
    }

    /**
     * Forwarded unchanged, including null, and then logged.
     */
    @ReactProp(name = "pageName")
    public void setPageName(MmsPlayerView view, String pageName) {
        if (perfEntry != null && (Boolean) ShPerfB.perf(new Object[]{view, pageName}, this, perfEntry, false, 28, new Class[]{MmsPlayerView.class, String.class}, Void.TYPE)[0]) {
            return;
        }
        view.setPageName(pageName);
        MmsPlayerLogUtil.info(buildTag(view.getId()), "setPageName " + pageName);
    }

    /**
     * Unlike typeId and sceneId, the page id is not filtered, so 0 and negative values reach the
     * view.
     */
    @ReactProp(name = "pageId")
    public void setPageId(MmsPlayerView view, int pageId) {
        if (ShPerfA.perf(new Object[]{view, Integer.valueOf(pageId)}, this, perfEntry, false, 27, new Class[]{MmsPlayerView.class, Integer.TYPE}, Void.TYPE).on) {
            return;
        }
        MmsPlayerLogUtil.info(buildTag(view.getId()), "setPageId " + pageId);
        view.setPageId(pageId);
    }

    /**
     * Forwarded without filtering; zero and negative ids are passed on as well.
     */
    @ReactProp(name = "bizId")
    public void setBizId(MmsPlayerView view, int bizId) {
        if (ShPerfC.checkNotNull(perfEntry) && ShPerfC.on(new Object[]{view, Integer.valueOf(bizId)}, this, perfEntry, false, 20, new Class[]{MmsPlayerView.class, Integer.TYPE}, Void.TYPE)) {
            ShPerfC.perf(new Object[]{view, Integer.valueOf(bizId)}, this, perfEntry, false, 20, new Class[]{MmsPlayerView.class, Integer.TYPE}, Void.TYPE);
            return;
        }
        MmsPlayerLogUtil.info(buildTag(view.getId()), "setBizId " + bizId);
        view.setBizId(bizId);
    }

    // 设置视频是否循环播放
    @ReactProp(name = "isRepeat")
    public void setIsRepeat(MmsPlayerView view, boolean isRepeat) {
        // The repeat flag is forwarded unchanged after logging.
        if (ShPerfA.perf(new Object[]{view, Byte.valueOf(isRepeat ? (byte) 1 : (byte) 0)}, this, perfEntry, false, 24, new Class[]{MmsPlayerView.class, Boolean.TYPE}, Void.TYPE).on) {
            return;
        }
        MmsPlayerLogUtil.info(buildTag(view.getId()), "setIsRepeat " + isRepeat);
        view.setIsRepeat(isRepeat);
    }

    // 设置视频缩放模式
    @ReactProp(name = "videoGravity")
    public void setVideoGravity(MmsPlayerView view, int videoGravity) {
        // The gravity mode is passed on as a raw integer, with no mapping or range check here.
        if (perfEntry != null && (Boolean) ShPerfB.perf(new Object[]{view, Integer.valueOf(videoGravity)}, this, perfEntry, false, 37, new Class[]{MmsPlayerView.class, Integer.TYPE}, Void.TYPE)[0]) {
            return;
        }
        MmsPlayerLogUtil.info(buildTag(view.getId()), "setVideoGravity " + videoGravity);
        view.setVideoGravity(videoGravity);
    }

    // 设置播放器视频渲染类型
    @ReactProp(name = "surfaceType")
    public void setSurfaceType(MmsPlayerView view, String surfaceType) {
        // The surface type string goes to setPlayerViewSurfaceType unchanged, before the log line.
        if (ShPerfA.perf(new Object[]{view, surfaceType}, this, perfEntry, false, 33, new Class[]{MmsPlayerView.class, String.class}, Void.TYPE).on) {
            return;
        }
        view.setPlayerViewSurfaceType(surfaceType);
        MmsPlayerLogUtil.info(buildTag(view.getId()), "setSurfaceType " + surfaceType);
    }

    /**
     * Dispatches by the ids from getCommandsMap. For pause, play, destroy and suspend, an optional
     * first argument is a start time in milliseconds, and the time elapsed since then is reported
     * as call latency before the action runs. For example, a start of 5000 handled at 5020 reports
     * 20 for play. A null view is logged with an empty id, and the action is skipped.
     */
    @Override
    public void receiveCommand(MmsPlayerView view, int commandId, ReadableArray args) {
        if (perfEntry != null && (Boolean) ShPerfB.perf(new Object[]{view, Integer.valueOf(commandId), args}, this, perfEntry, false, 16, new Class[]{MmsPlayerView.class, Integer.TYPE, ReadableArray.class}, Void.TYPE)[0]) {
            return;
        }
        if (commandId == PAUSE) {
            MmsPlayerLogUtil.info(TAG, "receiveCommand PAUSE ," + "viewId:" + (view != null ? view.getId() : ""));
            // Latency is reported only when an argument is present, and the action runs either
            // way. The play, destroy and suspend branches follow the same pattern.
            if (args != null && args.size() >= 1) {
                double startTimestamp = args.getDouble(0);
                RnCallLatencyReporter.report(System.currentTimeMillis() - startTimestamp, "pause");
            }
            if (view != null) {
                view.pause();
            }
        } else if (commandId == PLAY) {
            MmsPlayerLogUtil.info(TAG, "receiveCommand PLAY ," + "viewId:" + (view != null ? view.getId() : ""));
            if (args != null && args.size() >= 1) {
                double startTimestamp = args.getDouble(0);
                RnCallLatencyReporter.report(System.currentTimeMillis() - startTimestamp, "play");
            }
            if (view != null) {
                view.play();
            }
        } else if (commandId == SEEK_TO) {
            MmsPlayerLogUtil.info(TAG, "receiveCommand SEEK_TO ," + "viewId:" + (view != null ? view.getId() : ""));
            // Expects the target position as an int in the first argument. A missing or
            // non-integer argument throws inside the try block and is logged, so the seek is
            // dropped. No latency is reported for seeks.
            if (view != null && args != null) {
                try {
                    int seekToTime = args.getInt(0);
                    view.seekTo(seekToTime);
                } catch (Throwable e) {
                    MmsPlayerLogUtil.printException(e, "SEEK_TO");
                }
            }
        } else if (commandId == SET_MUTE) {
            MmsPlayerLogUtil.info(TAG, "receiveCommand SET_MUTE ," + "viewId:" + (view != null ? view.getId() : ""));
            // Reads a boolean from the first argument. A null or empty args array makes the read
            // throw inside the try block; the error is logged and mute is left as it was.
            if (view != null) {
                try {
                    boolean isMute = args.getBoolean(0);
                    view.setIsMute(isMute);
                } catch (Throwable e) {
                    MmsPlayerLogUtil.printException(e, "setIsMute");
                }
            }
        } else if (commandId == DESTROY) {
            MmsPlayerLogUtil.info(TAG, "receiveCommand DESTROY ," + "viewId:" + (view != null ? view.getId() : ""));
            if (args != null && args.size() >= 1) {
                double startTimestamp = args.getDouble(0);
                RnCallLatencyReporter.report(System.currentTimeMillis() - startTimestamp, "destroy");
            }
            if (view != null) {
                // Destroy is sent on its own, without a pause first, unlike the flag-driven
                // release in onDropViewInstance.
                view.destroy();
            }
        } else if (commandId == SUSPEND) {
            MmsPlayerLogUtil.info(TAG, "receiveCommand SUSPEND ," + "viewId:" + (view != null ? view.getId() : ""));
            if (args != null && args.size() >= 1) {
                double startTimestamp = args.getDouble(0);
                RnCallLatencyReporter.report(System.currentTimeMillis() - startTimestamp, "suspend");
            }
            if (view != null) {
                view.suspend();
            }
        } else {
            // An unknown id is only logged. No exception is raised and the view is not touched.
            MmsPlayerLogUtil.info(TAG, "receiveCommand " + commandId + "," + "viewId:" + (view != null ? view.getId() : ""));
        }
    }

    /**
     * Returning true tells React Native not to lay out this view's children, leaving their
     * placement to the native view.
     */
    @Override
    public boolean needsCustomLayoutForChildren() {
        return true;
    }

    /**
     * The superclass runs first. When the static flag is on, the player is paused and then
     * destroyed; when it is off, which is the default, the view is dropped and the player is left
     * as it was.
     */
    @Override
    public void onDropViewInstance(@NonNull MmsPlayerView view) {
        if (ShPerfC.checkNotNull(perfEntry) && ShPerfC.on(new Object[]{view}, this, perfEntry, false, 14, new Class[]{MmsPlayerView.class}, Void.TYPE)) {
            ShPerfC.perf(new Object[]{view}, this, perfEntry, false, 14, new Class[]{MmsPlayerView.class}, Void.TYPE);
            return;
        }
        super.onDropViewInstance(view);
        if (ENABLE_DESTROY_PLAYER_WHEN_VIEW_DETACHED) {
            // 释放播放器
            view.pause();
            view.destroy();
        }
    }

    /**
     * Builds a per-view log tag from TAG, "@" and the React tag, so id 42 gives
     * SZMmsPlayerViewManagerV2@42. This lets log lines from several players on one screen be told
     * apart.
     */
    private String buildTag(int id) {
        AFz2aModel model = ShPerfA.perf(new Object[]{Integer.valueOf(id)}, this, perfEntry, false, 3, new Class[]{Integer.TYPE}, String.class);
        if (model.on) {
            return (String) model.result;
        }
        return TAG + "@" + id;
    }

    /**
     * Turns player callbacks for one view into React Native events. It holds the React context
     * strongly and the view only weakly, and caches both the view id and the event dispatcher
     * after the first successful lookup. Each callback checks its hooks, then dispatches only if a
     * dispatcher could be obtained; otherwise the event is dropped without a log line.
     */
    public static class PlayerEventListener implements PlayerStateCallback, PlayRecycleCallback {
        /**
         * A hook separate from the outer class's perfEntry, consulted by this listener's methods.
         */
        public static IAFz3z perfEntry;
        @NonNull
        public final ThemedReactContext reactContext;
        /**
         * Null until getEventDispatcher succeeds, and then reused for every later event of this
         * view.
         */
        public EventDispatcher eventDispatcher;
        /**
         * A weak reference, so this listener's reference alone does not keep the view reachable.
         */
        public final WeakReference<MmsPlayerView> viewRef;
        /**
         * -1 means the id has not been read yet. It is set from the view the first time the view
         * is still reachable, and it is not refreshed after that.
         */
        public int cachedViewId = -1;

        public PlayerEventListener(@NonNull ThemedReactContext reactContext, @NonNull MmsPlayerView view) {
            this.reactContext = reactContext;
            viewRef = new WeakReference<>(view);
        }

        /**
         * Looks up the dispatcher for this view's React tag when it is first needed, and caches
         * it. If the lookup throws, the error is logged, the field stays null and the next call
         * tries again, so callers treat null as "do not dispatch". Because it uses getViewId, the
         * tag passed is -1 when the view was already collected.
         */
        public final EventDispatcher getEventDispatcher() {
            if (ShPerfC.checkNotNull(perfEntry) && ShPerfC.on(new Object[0], this, perfEntry, false, 14, new Class[0], EventDispatcher.class)) {
                return (EventDispatcher) ShPerfC.perf(new Object[0], this, perfEntry, false, 14, new Class[0], EventDispatcher.class);
            }

            if (eventDispatcher == null) {
                int viewId = getViewId();
                try {
                    eventDispatcher = UIManagerHelper.getEventDispatcherForReactTag(reactContext, viewId);
                } catch (Throwable e) {
                    MmsPlayerLogUtil.printException(e, "RnMmsPlayerViewManagerV2 getEventDispatcher");
                }
            }
            return eventDispatcher;
        }

        /**
         * Does nothing. The playing event is sent from onPlayingWithParam, which carries the extra
         * parameter and the start-up time.
         */
        @Override
        public void onPlaying() {
        }

        /**
         * Returns the cached id, reading it from the view only while it is still -1. If the view
         * has already been collected, -1 is returned and the read is tried again on the next call.
         */
        public final int getViewId() {
            AFz2aModel model = ShPerfA.perf(new Object[0], this, perfEntry, false, 15, new Class[0], Integer.TYPE);
            if (model.on) {
                return (Integer) model.result;
            }

            if (cachedViewId == -1) {
                MmsPlayerView view = viewRef.get();
                if (view != null) {
                    cachedViewId = view.getId();
                }
            }
            return cachedViewId;
        }

        /**
         * Two hook checks, each with its own number, run before dispatch, and if either reports
         * the call as handled, no event is sent. getEventDispatcher is called twice below, but
         * once the first call returns non-null, the second gets the same cached instance.
         */
        @Override
        public void onBufferEnd() {
            if (perfEntry != null && (Boolean) ShPerfB.perf(new Object[0], this, perfEntry, false, 16, new Class[0], Void.TYPE)[0]) {
                return;
            }

            if (perfEntry != null && (Boolean) ShPerfB.perf(new Object[0], this, perfEntry, false, 1, new Class[0], Void.TYPE)[0]) {
                return;
            }
            if (getEventDispatcher() != null) {
                MmsPlayerLogUtil.info(TAG, "#dispatchBufferEndEvent@" + "view_");
                getEventDispatcher().dispatchEvent(new BufferEndEvent(getViewId()));
            }
        }

        /**
         * Follows the same pattern as onBufferEnd, with two ShPerfC gates and then a
         * BufferingEvent for this view's tag.
         */
        @Override
        public void onBuffering() {
            if (ShPerfC.checkNotNull(perfEntry) && ShPerfC.on(new Object[0], this, perfEntry, false, 17, new Class[0], Void.TYPE)) {
                ShPerfC.perf(new Object[0], this, perfEntry, false, 17, new Class[0], Void.TYPE);
                return;
            }

            if (ShPerfC.checkNotNull(perfEntry) && ShPerfC.on(new Object[0], this, perfEntry, false, 2, new Class[0], Void.TYPE)) {
                ShPerfC.perf(new Object[0], this, perfEntry, false, 2, new Class[0], Void.TYPE);
                return;
            }
            if (getEventDispatcher() != null) {
                MmsPlayerLogUtil.info(TAG, "#dispatchBufferStartEvent@" + "view_");
                getEventDispatcher().dispatchEvent(new BufferingEvent(getViewId()));
            }
        }

        /**
         * The first hook goes through ShPerfA and the second through ShPerfC; passing both leads
         * to a VideoEndEvent.
         */
        @Override
        public void onEnd() {
            if (ShPerfA.perf(new Object[0], this, perfEntry, false, 18, new Class[0], Void.TYPE).on) {
                return;
            }

            if (ShPerfC.checkNotNull(perfEntry) && ShPerfC.on(new Object[0], this, perfEntry, false, 8, new Class[0], Void.TYPE)) {
                ShPerfC.perf(new Object[0], this, perfEntry, false, 8, new Class[0], Void.TYPE);
                return;
            }

            if (getEventDispatcher() != null) {
                MmsPlayerLogUtil.info(TAG, "#dispatchVideoEndEvent@" + "view_");
                getEventDispatcher().dispatchEvent(new VideoEndEvent(getViewId()));
            }
        }

        /**
         * The error code and message go to both hooks as boxed values, are logged, and are copied
         * into the VideoErrorEvent together with the view's tag.
         */
        @Override
        public void onError(int errCode, String errMsg) {
            if (perfEntry != null && (Boolean) ShPerfB.perf(new Object[]{errCode, errMsg}, this, perfEntry, false, 19, new Class[]{Integer.TYPE, String.class}, Void.TYPE)[0]) {
                return;
            }

            if (ShPerfA.perf(new Object[]{errCode, errMsg}, this, perfEntry, false, 9, new Class[]{Integer.TYPE, String.class}, Void.TYPE).on) {
                return;
            }
            if (getEventDispatcher() != null) {
                MmsPlayerLogUtil.info(TAG, "#dispatchVideoErrorEvent@" + "view_" + ", errCode = " + errCode + ", errMsg = " + errMsg);
                getEventDispatcher().dispatchEvent(new VideoErrorEvent(getViewId(), errCode, errMsg));
            }
        }

        /**
         * Dispatches FirstFrameReadyEvent after the ShPerfC and ShPerfA checks both let the call
         * through.
         */
        @Override
        public void onFirstFrameReady() {
            if (ShPerfC.checkNotNull(perfEntry) && ShPerfC.on(new Object[0], this, perfEntry, false, 20, new Class[0], Void.TYPE)) {
                ShPerfC.perf(new Object[0], this, perfEntry, false, 20, new Class[0], Void.TYPE);
                return;
            }

            if (ShPerfA.perf(new Object[0], this, perfEntry, false, 3, new Class[0], Void.TYPE).on) {
                return;
            }
            if (getEventDispatcher() != null) {
                MmsPlayerLogUtil.info(TAG, "#dispatchFirstFrameReadyEvent@" + "view_");
                getEventDispatcher().dispatchEvent(new FirstFrameReadyEvent(getViewId()));
            }
        }

        /**
         * The log line appends this listener's hashCode, which identifies the listener rather than
         * the React tag.
         */
        @Override
        public void onPause() {
            if (ShPerfA.perf(new Object[0], this, perfEntry, false, 21, new Class[0], Void.TYPE).on) {
                return;
            }

            if (perfEntry != null && (Boolean) ShPerfB.perf(new Object[0], this, perfEntry, false, 10, new Class[0], Void.TYPE)[0]) {
                return;
            }
            if (getEventDispatcher() != null) {
                MmsPlayerLogUtil.info(TAG, "#dispatchVideoPauseEvent@" + "view_" + hashCode());
                getEventDispatcher().dispatchEvent(new VideoPauseEvent(getViewId()));
            }
        }

        /**
         * The info map is logged in full and handed to PlayerInfoUpdateEvent as received.
         */
        @Override
        public void onPlayerInfoUpdate(@NonNull Map<String, Object> playerInfo) {
            if (perfEntry != null && (Boolean) ShPerfB.perf(new Object[]{playerInfo}, this, perfEntry, false, 22, new Class[]{Map.class}, Void.TYPE)[0]) {
                return;
            }

            if (ShPerfC.checkNotNull(perfEntry) && ShPerfC.on(new Object[]{playerInfo}, this, perfEntry, false, 5, new Class[]{Map.class}, Void.TYPE)) {
                ShPerfC.perf(new Object[]{playerInfo}, this, perfEntry, false, 5, new Class[]{Map.class}, Void.TYPE);
                return;
            }
            if (getEventDispatcher() != null) {
                MmsPlayerLogUtil.info(TAG, "#dispatchPlayerInfoUpdate@" + "view_" + ", playerInfo = " + playerInfo);
                getEventDispatcher().dispatchEvent(new PlayerInfoUpdateEvent(getViewId(), playerInfo));
            }
        }

        /**
         * msg is given to the first hook only. The second hook gets an empty argument array, and
         * RecycleEvent carries only the view id.
         */
        @Override
        public void onPlayerRecycle(String msg) {
            if (ShPerfC.checkNotNull(perfEntry) && ShPerfC.on(new Object[]{msg}, this, perfEntry, false, 23, new Class[]{String.class}, Void.TYPE)) {
                ShPerfC.perf(new Object[]{msg}, this, perfEntry, false, 23, new Class[]{String.class}, Void.TYPE);
                return;
            }

            if (ShPerfA.perf(new Object[0], this, perfEntry, false, 6, new Class[0], Void.TYPE).on) {
                return;
            }
            if (getEventDispatcher() != null) {
                MmsPlayerLogUtil.info(TAG, "#dispatchRecycleEvent@" + "view_");
                getEventDispatcher().dispatchEvent(new RecycleEvent(getViewId()));
            }
        }

        /**
         * The only place this listener sends the playing event. param and the start-up time, which
         * the log labels as milliseconds, are set on the event after it is built and before it is
         * dispatched.
         */
        @Override
        public void onPlayingWithParam(String param, long time) {
            if (perfEntry != null && (Boolean) ShPerfB.perf(new Object[]{param, Long.valueOf(time)}, this, perfEntry, false, 25, new Class[]{String.class, Long.TYPE}, Void.TYPE)[0]) {
                return;
            }

            if (ShPerfC.checkNotNull(perfEntry) && ShPerfC.on(new Object[]{param, Long.valueOf(time)}, this, perfEntry, false, 11, new Class[]{String.class, Long.TYPE}, Void.TYPE)) {
                ShPerfC.perf(new Object[]{param, Long.valueOf(time)}, this, perfEntry, false, 11, new Class[]{String.class, Long.TYPE}, Void.TYPE);
                return;
            }
            if (getEventDispatcher() != null) {
                MmsPlayerLogUtil.info(TAG, "#dispatchVideoPlayingEvent@" + "view_" + ", startUpDuration=" + time + "ms");
                VideoPlayingEvent e = new VideoPlayingEvent(getViewId());
                e.param = param;
                e.startUpDuration = time;
                getEventDispatcher().dispatchEvent(e);
            }
        }

        /**
         * Unlike the other callbacks, it logs nothing. progress and total are passed through as
         * given, so 1500 of 30000 reaches JavaScript as those two numbers.
         */
        @Override
        public void onProgress(int progress, int total) {
            if (ShPerfC.checkNotNull(perfEntry) && ShPerfC.on(new Object[]{Integer.valueOf(progress), Integer.valueOf(total)}, this, perfEntry, false, 26, new Class[]{Integer.TYPE, Integer.TYPE}, Void.TYPE)) {
                ShPerfC.perf(new Object[]{Integer.valueOf(progress), Integer.valueOf(total)}, this, perfEntry, false, 26, new Class[]{Integer.TYPE, Integer.TYPE}, Void.TYPE);
                return;
            }

            if (ShPerfA.perf(new Object[]{Integer.valueOf(progress), Integer.valueOf(total)}, this, perfEntry, false, 12, new Class[]{Integer.TYPE, Integer.TYPE}, Void.TYPE).on) {
                return;
            }
            if (getEventDispatcher() != null) {
                getEventDispatcher().dispatchEvent(new ProgressEvent(getViewId(), progress, total));
            }
        }

        /**
         * The task key message from the player is carried into TaskKeyUpdateEvent unchanged.
         */
        @Override
        public void onTaskKeyUpdate(String msg) {
            if (perfEntry != null && (Boolean) ShPerfB.perf(new Object[]{msg}, this, perfEntry, false, 28, new Class[]{String.class}, Void.TYPE)[0]) {
                return;
            }

            if (perfEntry != null && (Boolean) ShPerfB.perf(new Object[]{msg}, this, perfEntry, false, 4, new Class[]{String.class}, Void.TYPE)[0]) {
                return;
            }
            if (getEventDispatcher() != null) {
                MmsPlayerLogUtil.info(TAG, "#dispatchOnTaskKeyUpdateEvent@" + "view_");
                getEventDispatcher().dispatchEvent(new TaskKeyUpdateEvent(getViewId(), msg));
            }
        }

        /**
         * The UrlResult is passed to the event as received, after the ShPerfC and ShPerfB checks.
         */
        @Override
        public void onVideoUrlChanged(UrlResult urlResult) {

            if (ShPerfC.checkNotNull(perfEntry) && ShPerfC.on(new Object[]{urlResult}, this, perfEntry, false, 29, new Class[]{UrlResult.class}, Void.TYPE)) {
                ShPerfC.perf(new Object[]{urlResult}, this, perfEntry, false, 29, new Class[]{UrlResult.class}, Void.TYPE);
                return;
            }

            if (perfEntry != null && (Boolean) ShPerfB.perf(new Object[]{urlResult}, this, perfEntry, false, 7, new Class[]{UrlResult.class}, Void.TYPE)[0]) {
                return;
            }
            if (getEventDispatcher() != null) {
                MmsPlayerLogUtil.info(TAG, "#dispatchUrlChangedEvent@" + "view_");
                getEventDispatcher().dispatchEvent(new VideoUrlChangedEvent(getViewId(), urlResult));
            }
        }
    }
}
