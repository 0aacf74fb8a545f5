/*
 * React Native view manager that exposes MmsPlayerView to JS as the component SSZMMSPlayerView. JS
 * props arrive through the @ReactProp setters, which log and forward to the view; some setters
 * drop non-positive, empty or cloud-disabled values. After each batch of prop updates,
 * onAfterUpdateTransaction lets the view act on the combined state. Imperative commands are
 * published as integer ids in getCommandsMap and dispatched in receiveCommand, where an optional
 * timestamp argument feeds JS-to-native latency reporting. The event names the view emits are
 * registered as direct events delivered to JS props of the same names.
 */
package com.dalveren.sz.mmsplayer.player.rn;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.common.MapBuilder;
import com.facebook.react.uimanager.ThemedReactContext;
import com.facebook.react.uimanager.ViewGroupManager;
import com.facebook.react.uimanager.annotations.ReactProp;
import com.dalveren.sz.mmsplayer.autoplay.AutoPlayControlIndexPath;
import com.dalveren.sz.mmsplayer.player.rn.util.RnCallLatencyReporter;
import com.dalveren.sz.mmsplayer.urlgenerate.MmsData;
import com.dalveren.sz.mmsplayercommon.cloud.CloudConfigManager;
import com.dalveren.sz.mmsplayercommon.util.LogUtil;

import java.util.Map;

public class RnMmsPlayerViewManager extends ViewGroupManager<MmsPlayerView> {

    private static final String TAG = "SZMmsPlayerViewManager";

    /**
     * Keys read from the autoPlayControlInfo map. indexPath names a nested map that holds section
     * and row.
     */
    private static final String KEY_USE_AUTO_PLAY_CONTROL = "useAutoPlayControl";
    private static final String KEY_PAGE_CONTROL_ID = "pageControlId";
    private static final String KEY_INDEX_PATH = "indexPath";
    private static final String KEY_SECTION = "section";
    private static final String KEY_ROW = "row";

    /**
     * Command ids. Each must appear both in getCommandsMap, which publishes it to JS under a
     * string name, and as a case in receiveCommand.
     */
    private static final int PAUSE = 1;
    private static final int PLAY = 2;
    private static final int DESTROY = 3;
    private static final int SEEK_TO = 4;
    private static final int SET_MUTE = 5;
    private static final int SUSPEND = 6;

    /**
     * Per-view log tag. For example, view id 12 gives SZMmsPlayerViewManager@12, so logs from
     * several players on one screen can be told apart.
     */
    private String buildTag(int viewId) {
        return TAG + "@" + viewId;
    }

    @Override
    public String getName() {
        return NAME;
    }

    /**
     * Name under which JS looks up this native component.
     */
    private static final String NAME = "SSZMMSPlayerView";

    @Override
    public MmsPlayerView createViewInstance(@NonNull ThemedReactContext reactContext) {
        return new MmsPlayerView(reactContext);
    }

    @Override
    public boolean canOverrideExistingModule() {
        // Returning true lets this manager replace another one registered under the same name.
        return true;
    }

    @Nullable
    @Override
    public Map<String, Object> getExportedCustomDirectEventTypeConstants() {
        // Any events the superclass declares are copied first, so the player's events are added on
        // top of them rather than replacing them. A null map from the superclass is treated as no
        // events.
        Map<String, Object> eventMap = super.getExportedCustomDirectEventTypeConstants();

        MapBuilder.Builder<String, Object> builder = MapBuilder.builder();
        if (eventMap != null) {
            for (Map.Entry<String, Object> entry : eventMap.entrySet()) {
                builder.put(entry.getKey(), entry.getValue());
            }
        }
        // Each entry maps a native event name to the JS prop that receives it, and here the two
        // names are identical; for example, an onEnd event reaches the onEnd prop. suspend has no
        // on prefix, so its JS handler prop is named suspend. The view must dispatch exactly these
        // names.
        builder
                .put("onBufferEnd", MapBuilder.of("registrationName", "onBufferEnd"))
                .put("onBuffering", MapBuilder.of("registrationName", "onBuffering"))
                .put("onEnd", MapBuilder.of("registrationName", "onEnd"))
                .put("onError", MapBuilder.of("registrationName", "onError"))
                .put("onPause", MapBuilder.of("registrationName", "onPause"))
                .put("suspend", MapBuilder.of("registrationName", "suspend"))
                .put("onPlaying", MapBuilder.of("registrationName", "onPlaying"))
                .put("onProgress", MapBuilder.of("registrationName", "onProgress"))
                .put("onRecycle", MapBuilder.of("registrationName", "onRecycle"))
                .put("onFirstFrameReady", MapBuilder.of("registrationName", "onFirstFrameReady"))
                .put("onVideoUrlChanged", MapBuilder.of("registrationName", "onVideoUrlChanged"))
                .put("onTaskKeyUpdate", MapBuilder.of("registrationName", "onTaskKeyUpdate"))
                .put("onPlayerInfoUpdate", MapBuilder.of("registrationName", "onPlayerInfoUpdate"));
        return builder.build();
    }

    @Override
    public void onAfterUpdateTransaction(@NonNull MmsPlayerView view) {
        super.onAfterUpdateTransaction(view);
        // The base class runs first. The view is then told once per batch, so it sees every prop
        // set together, such as source and autoPlay, before acting.
        view.onAfterUpdateTransaction();
    }

    @Override
    public boolean needsCustomLayoutForChildren() {
        // True means React Native does not lay out this view's children; the view positions them
        // itself.
        return true;
    }

    @ReactProp(name = "source")
    public void setSource(MmsPlayerView view, String source) {
        // Forwarded unchanged, including the null that React Native passes when JS removes the
        // prop.
        view.setSource(source);
        LogUtil.i(buildTag(view.getId()), "setSource " + source);
    }

    @ReactProp(name = "sceneId")
    public void setSceneId(MmsPlayerView view, int sceneId) {
        LogUtil.i(buildTag(view.getId()), "setSceneId " + sceneId);
        // Zero or negative values are ignored, including the 0 that React Native passes for a
        // removed prop, so an earlier sceneId stays on the view.
        if (sceneId > 0) {
            view.setSceneId(sceneId);
        }
    }

    @ReactProp(name = "isFirstVideo")
    public void setIsFirstVideo(MmsPlayerView view, boolean isFirstVideo) {
        LogUtil.i(buildTag(view.getId()), "setIsFirstVideo " + isFirstVideo);
        view.setIsFirstVideo(isFirstVideo);
    }

    @ReactProp(name = "typeId")
    public void setTypeId(MmsPlayerView view, int typeId) {
        LogUtil.i(buildTag(view.getId()), "setTypeId " + typeId);
        // Defaults to allowed when no cloud config is loaded. Only a loaded config with
        // disableTypeIdAndMmsData set blocks the call.
        boolean isCanUseTypeIdAndMmsData = true;
        if (CloudConfigManager.configModel != null) {
            isCanUseTypeIdAndMmsData = !CloudConfigManager.configModel.disableTypeIdAndMmsData;
        }

        if (!isCanUseTypeIdAndMmsData) {
            LogUtil.i(buildTag(view.getId()), "disable setTypeId interface");
            return;
        }

        // As with sceneId, a non-positive typeId leaves the previous value in place.
        if (typeId > 0) {
            view.setTypeId(typeId);
        }
    }

    @ReactProp(name = "pageId")
    public void setPageId(MmsPlayerView view, int pageId) {
        LogUtil.i(buildTag(view.getId()), "setPageId " + pageId);
        // Unlike sceneId and typeId, pageId and bizId are forwarded even when they are 0 or
        // negative.
        view.setPageId(pageId);
    }

    @ReactProp(name = "bizId")
    public void setBizId(MmsPlayerView view, int bizId) {
        LogUtil.i(buildTag(view.getId()), "setBizId " + bizId);
        view.setBizId(bizId);
    }

    @ReactProp(name = "playFlag")
    public void setPlayFlag(MmsPlayerView view, int playFlag) {
        view.setFlag(playFlag);
        LogUtil.i(buildTag(view.getId()), "setPlayFlag " + playFlag);
    }

    @ReactProp(name = "isRepeat")
    public void setIsRepeat(MmsPlayerView view, boolean isRepeat) {
        LogUtil.i(buildTag(view.getId()), "setIsRepeat " + isRepeat);
        view.setIsRepeat(isRepeat);
    }

    @ReactProp(name = "isMuted")
    public void setIsMuted(MmsPlayerView view, boolean isMuted) {
        LogUtil.i(buildTag(view.getId()), "setIsMuted " + isMuted);
        view.setIsMute(isMuted);
    }

    @ReactProp(name = "autoPlay")
    public void setAutoPlay(MmsPlayerView view, boolean autoPlay) {
        LogUtil.i(buildTag(view.getId()), "setAutoPlay " + autoPlay);
        view.setAutoPlay(autoPlay);
    }

    @ReactProp(name = "videoGravity")
    public void setVideoGravity(MmsPlayerView view, int videoGravity) {
        LogUtil.i(buildTag(view.getId()), "setVideoGravity " + videoGravity);
        view.setVideoGravity(videoGravity);
    }

    @ReactProp(name = "timeout")
    public void setTimeout(MmsPlayerView view, int timeout) {
        LogUtil.i(buildTag(view.getId()), "setTimeout " + timeout);
        view.setTimeout(timeout);
    }

    @ReactProp(name = "format")
    public void setFormat(MmsPlayerView view, int format) {
        view.setFormat(format);
        LogUtil.i(buildTag(view.getId()), "setFormat " + format);
    }

    @ReactProp(name = "vid")
    public void setVid(MmsPlayerView view, String vid) {
        view.setVid(vid);
        LogUtil.i(buildTag(view.getId()), "setVid " + vid);
    }

    @ReactProp(name = "pageName")
    public void setPageName(MmsPlayerView view, String pageName) {
        view.setPageName(pageName);
        LogUtil.i(buildTag(view.getId()), "setPageName " + pageName);
    }

    @ReactProp(name = "surfaceType")
    public void setSurfaceType(MmsPlayerView view, String surfaceType) {
        view.setPlayerViewSurfaceType(surfaceType);
        LogUtil.i(buildTag(view.getId()), "setSurfaceType " + surfaceType);
    }

    @ReactProp(name = "mmsData")
    public void setMmsData(MmsPlayerView view, ReadableMap mmsDataStr) {
        // A null or empty map is ignored, which leaves any earlier mmsData on the view.
        if (mmsDataStr == null || mmsDataStr.toHashMap().isEmpty()) {
            return;
        }
        // a map holding only a timestamp is a latency probe from JS, not real data
        if (mmsDataStr.toHashMap().size() == 1 && mmsDataStr.hasKey("timestamp")) {
            try {
                // JS numbers arrive as doubles. For example, a timestamp of 1000 read when now is
                // 1040 reports 40 as setMmsData latency. That figure is in milliseconds only if JS
                // sends epoch milliseconds.
                double timestamp = mmsDataStr.getDouble("timestamp");
                long now = System.currentTimeMillis();
                RnCallLatencyReporter.report(now - timestamp, "setMmsData");
            } catch (Throwable throwable) {
                // A timestamp that is not a number is logged and swallowed. Either way the probe
                // map never reaches the view.
                LogUtil.logMessage(throwable.getMessage());
            }
            return;
        }
        // Any other non-empty map, including one whose single key is not timestamp, is converted
        // to MmsData and applied. The log prints the raw map rather than the converted object.
        MmsData mmsData = MmsData.createMmsData(mmsDataStr);
        view.setMmsData(mmsData);
        LogUtil.i(buildTag(view.getId()), "setMmsData mmsData: " + mmsDataStr);
    }

    @ReactProp(name = "businessAbTest")
    public void addBusinessAbTest(@NonNull MmsPlayerView view, String businessAbTest) {
        LogUtil.i(buildTag(view.getId()), "addBusinessAbTest, businessAbTest: " + businessAbTest);
        view.addBusinessAbTest(businessAbTest);
    }

    @ReactProp(name = "mmsDataString")
    public void setMmsData(@NonNull MmsPlayerView view, String mmsData) {
        LogUtil.i(buildTag(view.getId()), "mmsDataString " + mmsData);
        view.setMmsData(mmsData);
    }

    @ReactProp(name = "autoPlayControlInfo")
    public void setAutoPlayControlInfo(MmsPlayerView view, ReadableMap autoPlayControlMap) {
        // Same rule as mmsData: a null or empty map leaves the previous auto-play control info in
        // place.
        if (autoPlayControlMap == null || autoPlayControlMap.toHashMap().isEmpty()) {
            return;
        }
        try {
            // Every key is required. A missing or mistyped key makes a getter throw, and the catch
            // below then logs the error and skips the whole update, so the view never receives
            // partial info.
            boolean useAutoPlayControl = autoPlayControlMap.getBoolean(KEY_USE_AUTO_PLAY_CONTROL);
            int pageControlId = autoPlayControlMap.getInt(KEY_PAGE_CONTROL_ID);
            ReadableMap indexPathMap = autoPlayControlMap.getMap(KEY_INDEX_PATH);
            int section = indexPathMap.getInt(KEY_SECTION);
            int row = indexPathMap.getInt(KEY_ROW);
            LogUtil.i(buildTag(view.getId()), "useAutoPlayControl = " + useAutoPlayControl + ", pageControlId = " + pageControlId + ", section= " + section + ", row = " + row);
            view.setAutoPlayControlInfo(useAutoPlayControl, pageControlId, new AutoPlayControlIndexPath(section, row));
        } catch (Throwable throwable) {
            LogUtil.e(throwable, "RnMmsPlayerViewManager, setAutoPlayControlInfo");
        }
    }

    @ReactProp(name = "placeHolder")
    public void setPlaceHolder(MmsPlayerView view, ReadableMap placeHolder) {
        try {
            // A null placeHolder, such as after the prop is removed, makes toHashMap throw. The
            // catch logs that as a warning and the view is not called.
            view.setPlaceHolder(placeHolder.toHashMap());
            LogUtil.i(buildTag(view.getId()), "setPlaceHolderUrl");
        } catch (Throwable throwable) {
            LogUtil.w(throwable, "setPlaceHolder");
        }
    }

    @Override
    public Map<String, Integer> getCommandsMap() {
        // String names JS uses to dispatch commands, each paired with an id handled in
        // receiveCommand. The mute command is named setMuted here, while the matching prop is
        // isMuted.
        return MapBuilder.of("pause", PAUSE, "seekTo", SEEK_TO, "destroy", DESTROY,
                "play", PLAY, "setMuted", SET_MUTE, "suspend", SUSPEND);
    }

    @Override
    public void receiveCommand(@NonNull MmsPlayerView root, int commandId, @Nullable ReadableArray args) {
        // For pause, play, destroy and suspend, an optional first argument is the JS send time,
        // used only for latency reporting. For example, sent at 5000 and received at 5012 reports
        // 12. The command runs whether or not that argument is present.
        switch (commandId) {
            case PAUSE:
                LogUtil.i(TAG, "receiveCommand PAUSE ," + "viewId:" + (root != null ? root.getId() : ""));
                if (args != null && args.size() >= 1) {
                    double timestamp = args.getDouble(0);
                    long now = System.currentTimeMillis();
                    RnCallLatencyReporter.report(now - timestamp, "pause");
                }
                if (root != null) {
                    root.pause();
                }
                break;
            case PLAY:
                LogUtil.i(TAG, "receiveCommand PLAY ," + "viewId:" + (root != null ? root.getId() : ""));
                if (args != null && args.size() >= 1) {
                    double timestamp = args.getDouble(0);
                    long now = System.currentTimeMillis();
                    RnCallLatencyReporter.report(now - timestamp, "play");
                }
                if (root != null) {
                    root.play();
                }
                break;
            case DESTROY:
                LogUtil.i(TAG, "receiveCommand DESTROY ," + "viewId:" + (root != null ? root.getId() : ""));
                if (args != null && args.size() >= 1) {
                    double timestamp = args.getDouble(0);
                    long now = System.currentTimeMillis();
                    RnCallLatencyReporter.report(now - timestamp, "destroy");
                }
                if (root != null) {
                    root.destroy();
                }
                break;
            case SEEK_TO:
                LogUtil.i(TAG, "receiveCommand SEEK_TO ," + "viewId:" + (root != null ? root.getId() : ""));
                // args[0] is the seek target read as an int. Reading it sits inside the try, so a
                // missing or non-integer value is logged and the seek is skipped. This command
                // reports no latency.
                if (root != null && args != null) {
                    try {
                        root.seekTo(args.getInt(0));
                    } catch (Throwable throwable) {
                        LogUtil.w(throwable, "SEEK_TO");
                    }
                }
                break;
            case SET_MUTE:
                LogUtil.i(TAG, "receiveCommand SET_MUTE ," + "viewId:" + (root != null ? root.getId() : ""));
                if (root != null) {
                    try {
                        // args[0] is the mute flag. Null or empty args throw here; the exception
                        // is logged and the mute state is left unchanged.
                        root.setIsMute(args.getBoolean(0));
                    } catch (Throwable throwable) {
                        LogUtil.w(throwable, "setIsMute");
                    }
                }
                break;
            case SUSPEND:
                LogUtil.i(TAG, "receiveCommand SUSPEND ," + "viewId:" + (root != null ? root.getId() : ""));
                if (args != null && args.size() >= 1) {
                    double timestamp = args.getDouble(0);
                    long now = System.currentTimeMillis();
                    RnCallLatencyReporter.report(now - timestamp, "suspend");
                }
                if (root != null) {
                    root.suspend();
                }
                break;
            default:
                // Ids not listed in getCommandsMap are only logged and do nothing else.
                LogUtil.i(TAG, "receiveCommand " + commandId + "," + "viewId:" + (root != null ? root.getId() : ""));
        }
    }
}
