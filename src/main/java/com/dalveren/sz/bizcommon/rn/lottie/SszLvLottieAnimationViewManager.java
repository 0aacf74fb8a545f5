/*
 * Exposes LottieAnimationView to React Native as SSZLVLottieAnimationView. The @ReactProp setters
 * only stage values in a per-view PropertyManager; onAfterUpdateTransaction then applies them in
 * one pass and clears most of them, so each staged value is applied once. A new source marks the
 * view as not loaded, and play commands arriving meanwhile are parked in retryLottieViewMap until
 * the composition-loaded listener replays them. Play and reset run as runnables posted to the main
 * looper, and animationFinish and animationLoadedFinish events carry results and load timings back
 * to JavaScript.
 */
package com.dalveren.sz.bizcommon.rn.lottie;

import android.animation.Animator;
import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.airbnb.lottie.LottieAnimationView;
import com.airbnb.lottie.LottieComposition;
import com.airbnb.lottie.LottieOnCompositionLoadedListener;
import com.airbnb.lottie.LottieProperty;
import com.airbnb.lottie.SimpleColorFilter;
import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.common.MapBuilder;
import com.facebook.react.uimanager.SimpleViewManager;
import com.facebook.react.uimanager.ThemedReactContext;
import com.facebook.react.uimanager.annotations.ReactProp;
import com.facebook.react.uimanager.events.RCTEventEmitter;
import com.dalveren.sz.bizcommon.concurrent.ConcurrentUtils;
import com.dalveren.sz.bizcommon.logger.Logger2;

import java.lang.ref.SoftReference;
import java.util.Map;
import java.util.WeakHashMap;

/** Lottie 动画 **/
public class SszLvLottieAnimationViewManager extends SimpleViewManager<LottieAnimationView> {
    private static final String TAG = "SszLvLottieAnimationViewManager";
    // 组件名
    private static final String REACT_CLASS = "SSZLVLottieAnimationView";
    // 组件 Android version
    private static final int VERSION = 1;
    /**
     * Command ids that getCommandsMap publishes under the names play and reset, and that
     * receiveCommand switches on.
     */
    private static final int COMMAND_PLAY = 1;
    private static final int COMMAND_RESET = 2;
    /**
     * Staged props per view; this map, like the other two, is a WeakHashMap and holds its view
     * keys weakly.
     */
    private Map<LottieAnimationView, PropertyManager> propManagersMap;
    // 记录 Lottie 动画渲染结果监听；false: 未渲染， true: 渲染完成
    private Map<LottieAnimationView, Boolean> lottieLoadCompleteRecordMap;
    /**
     * Play arguments parked while a load is pending; there is one slot per view, so a later play
     * replaces an earlier unplayed one.
     */
    private Map<LottieAnimationView, ReadableArray> retryLottieViewMap;

    public SszLvLottieAnimationViewManager() {
        this.propManagersMap = new WeakHashMap<>();
        this.lottieLoadCompleteRecordMap = new WeakHashMap<>();
        this.retryLottieViewMap = new WeakHashMap<>();
    }

    /**
     * Returning true lets this manager replace another one registered under the same name.
     */
    @Override
    public boolean canOverrideExistingModule() {
        return true;
    }

    @NonNull
    @Override
    public String getName() {
        return REACT_CLASS;
    }

    @ReactProp(name = "colorFilters")
    public void setColorFilters(LottieAnimationView view, ReadableArray readableArray) {
        // Unlike the other staged props, this one stays set after being applied, so each later
        // transaction adds its value callbacks again.
        getOrCreatePropertyManager(view).colorFilters = readableArray;
    }

    @ReactProp(name = "defaultSource")
    public void setDefaultSource(LottieAnimationView view, ReadableMap readableMap) {
        // A null map leaves the previously staged default unchanged rather than clearing it.
        if (readableMap == null) {
            return;
        }
        // 加载本地文件 files
        if (readableMap.hasKey("textAsset")) {
            String assetName = readableMap.getString("textAsset");
            // The default asset is only used on the uri path when that uri has no cached text, and
            // it is cleared once a uri is applied.
            if (!TextUtils.isEmpty(assetName)) {
                getOrCreatePropertyManager(view).defaultSource = assetName;
            }
        }
    }

    @ReactProp(name = "enableMergePathsAndroidForKitKatAndAbove")
    public void setEnableMergePaths(LottieAnimationView view, boolean enable) {
        getOrCreatePropertyManager(view).enableMergePaths = enable;
    }

    @ReactProp(name = "imageAssetsFolder")
    public void setImageAssetsFolder(LottieAnimationView view, String imageAssetsFolder) {
        getOrCreatePropertyManager(view).imageAssetsFolder = imageAssetsFolder;
    }

    @ReactProp(name = "loop")
    public void setLoop(LottieAnimationView view, boolean loop) {
        getOrCreatePropertyManager(view).loop = loop;
    }

    @ReactProp(name = "progress")
    public void setProgress(LottieAnimationView view, float progress) {
        getOrCreatePropertyManager(view).progress = progress;
    }

    @ReactProp(name = "resizeMode")
    public void setResizeMode(LottieAnimationView view, String resizeMode) {
        // Unrecognised modes, e.g. stretch, map to null, which onAfterUpdateTransaction treats as
        // no change, so the view keeps its last scale type or the CENTER_INSIDE set at creation.
        ImageView.ScaleType scaleType = null;
        if ("cover".equals(resizeMode)) {
            scaleType = ImageView.ScaleType.CENTER_CROP;
        } else if ("contain".equals(resizeMode)) {
            scaleType = ImageView.ScaleType.CENTER_INSIDE;
        } else if ("center".equals(resizeMode)) {
            scaleType = ImageView.ScaleType.CENTER;
        }
        getOrCreatePropertyManager(view).scaleType = scaleType;
    }

    @ReactProp(name = "source")
    public void setSource(LottieAnimationView view, ReadableMap readableMap) {
        if (readableMap == null) {
            return;
        }
        PropertyManager propertyManager = getOrCreatePropertyManager(view);
        // 计算 bridge time
        propertyManager.bridgeTime = System.currentTimeMillis();
        // A non-empty textAsset wins: the return skips uri, so a map holding both only stages the
        // asset.
        if (readableMap.hasKey("textAsset")) {
            String assetName = readableMap.getString("textAsset");
            if (!TextUtils.isEmpty(assetName)) {
                propertyManager.textAsset = assetName;
                return;
            }
        }
        if (readableMap.hasKey("uri")) {
            // 加载网络地址
            String webLink = readableMap.getString("uri");
            // An empty uri leaves any previously staged uri in place.
            if (!TextUtils.isEmpty(webLink)) {
                propertyManager.uri = webLink;
            }
        }
    }

    @ReactProp(name = "sourceJson")
    public void setSourceJson(LottieAnimationView view, String sourceJson) {
        PropertyManager propertyManager = getOrCreatePropertyManager(view);
        // 计算 bridge time
        propertyManager.bridgeTime = System.currentTimeMillis();
        // Stored without a null check, so null clears a staged JSON string that has not yet been
        // applied.
        propertyManager.sourceJson = sourceJson;
    }

    @ReactProp(name = "sourceName")
    public void setSourceName(LottieAnimationView view, String assetName) {
        PropertyManager propertyManager = getOrCreatePropertyManager(view);
        // 计算 bridge time
        propertyManager.bridgeTime = System.currentTimeMillis();
        // The bridge time is stamped before this check, so even a null name updates it.
        if (assetName == null) {
            return;
        }
        // Names without a dot get a .json suffix, e.g. intro becomes intro.json, while
        // intro.lottie is kept as is.
        if (!assetName.contains(".")) {
            assetName = assetName + ".json";
        }
        propertyManager.sourceName = assetName;
        // A separate flag is needed because sourceName itself is never cleared; the flag marks
        // that it must be loaded on the next transaction.
        propertyManager.sourceNameChanged = true;
    }

    @ReactProp(name = "speed")
    public void setSpeed(LottieAnimationView view, double speed) {
        getOrCreatePropertyManager(view).speed = (float) speed;
    }

    @Override
    public Map<String, Integer> getCommandsMap() {
        // Maps the JavaScript command names to the ids receiveCommand expects.
        return MapBuilder.of(
                "play", COMMAND_PLAY,
                "reset", COMMAND_RESET
        );
    }

    @Override
    public Map getExportedCustomBubblingEventTypeConstants() {
        // Registers both events as bubbling; the event names here must match the strings passed to
        // receiveEvent below.
        return MapBuilder.builder()
                .put(
                        "animationFinish",
                        MapBuilder.of(
                                "phasedRegistrationNames",
                                MapBuilder.of("bubbled", "onAnimationFinish")))
                .put(
                        "animationLoadedFinish",
                        MapBuilder.of(
                                "phasedRegistrationNames",
                                MapBuilder.of("bubbled", "onAnimationLoadedFinish")))
                .build();
    }

    @Override
    public Map<String, Object> getExportedViewConstants() {
        // Lets JavaScript read VERSION as a constant of this view.
        return MapBuilder.<String, Object>builder()
                .put("VERSION", VERSION)
                .build();
    }

    /**
     * A set of properties is first sent to the view manager, and then applied all at once
     * here. We do the actual configuration work here.
     */
    @Override
    public void onAfterUpdateTransaction(final LottieAnimationView animationView) {
        super.onAfterUpdateTransaction(animationView);
        // All staged values for this view live here; the setters for this transaction have already
        // run.
        final PropertyManager propertyManager = getOrCreatePropertyManager(animationView);
        // Marked not loaded when a new source is about to be applied, so play commands arriving
        // from now on are queued until the load listener fires.
        if (!TextUtils.isEmpty(propertyManager.sourceJson)
                || !TextUtils.isEmpty(propertyManager.textAsset)
                || !TextUtils.isEmpty(propertyManager.uri)
                || propertyManager.sourceNameChanged) {
            lottieLoadCompleteRecordMap.put(animationView, false);
        }
        // If this yields null, nothing below runs and every staged value stays for a later
        // transaction, while a view with a staged source is still marked not loaded.
        final LottieAnimationView lottieAnimationView = propertyManager.viewRef.get();
        if (lottieAnimationView != null) {
            // Only one of sourceJson, textAsset and uri is applied per transaction, in that order;
            // a lower-priority source staged alongside stays staged for a later transaction.
            if (!TextUtils.isEmpty(propertyManager.sourceJson)) {
                propertyManager.size = propertyManager.sourceJson.length();
                propertyManager.assetLoadedTime = System.currentTimeMillis();// 计算 asset loaded time
                // The second argument is Lottie's cache key; deriving it from the text's hash code
                // makes identical JSON text share one key.
                lottieAnimationView.setAnimationFromJson(
                        propertyManager.sourceJson,
                        Integer.toString(propertyManager.sourceJson.hashCode())
                );
                // Clearing the staged source keeps a later transaction that changes only other
                // props from loading it again.
                propertyManager.sourceJson = null;
                propertyManager.type = "source";
            } else if (!TextUtils.isEmpty(propertyManager.textAsset)) {
                propertyManager.loadAsset(lottieAnimationView, propertyManager.textAsset);
                propertyManager.textAsset = null;
                propertyManager.type = "source";
            } else if (!TextUtils.isEmpty(propertyManager.uri)) {
                String uri = propertyManager.uri;
                String defaultSource = propertyManager.defaultSource;
                boolean canUseDefaultSource = !TextUtils.isEmpty(defaultSource);
                String uriCache = null;
                // Lookup in the shared uri cache; a soft reference whose text has been collected
                // yields null and counts as a miss.
                SoftReference<String> softReference = PropertyManager.cache.get(uri);
                if (softReference != null) {
                    uriCache = softReference.get();
                }
                if (TextUtils.isEmpty(uriCache)) {
                    // uri 无缓存
                    if (canUseDefaultSource) {
                        // With a default asset, it is loaded right away and type is set to
                        // defaultSource, before the uri work is handed to ConcurrentUtils.
                        propertyManager.type = "defaultSource";
                        propertyManager.loadAsset(lottieAnimationView, defaultSource);
                    }
                    ConcurrentUtils.execute(new AssetLoadRunnable(propertyManager, uri, lottieAnimationView));
                } else {
                    propertyManager.type = "source";
                    propertyManager.assetLoadedTime = System.currentTimeMillis();// 计算 asset loaded time
                    // On a cache hit the text is applied directly; useCache and size, the text's
                    // length in chars, feed the loaded event.
                    propertyManager.useCache = true;
                    propertyManager.size = uriCache.length();
                    lottieAnimationView.setAnimationFromJson(uriCache, Integer.toString(uriCache.hashCode()));
                }
                // Both are cleared on either path, so a staged default source is used for at most
                // one uri.
                propertyManager.defaultSource = null;
                propertyManager.uri = null;
            }
            if (propertyManager.sourceNameChanged) {
                // Runs in addition to whichever source branch above ran, since sourceName is
                // tracked by its own flag.
                lottieAnimationView.setAnimation(propertyManager.sourceName);
                propertyManager.sourceNameChanged = false;
            }
            // Each remaining prop is a nullable value where null means unchanged; it is applied
            // and then nulled so later transactions don't reapply it.
            if (propertyManager.progress != null) {
                lottieAnimationView.setProgress(propertyManager.progress);
                propertyManager.progress = null;
            }
            if (propertyManager.loop != null) {
                // -1 表示无限循环
                lottieAnimationView.setRepeatCount(propertyManager.loop ? -1 : 0);
                propertyManager.loop = null;
            }
            if (propertyManager.speed != null) {
                lottieAnimationView.setSpeed(propertyManager.speed);
                propertyManager.speed = null;
            }
            if (propertyManager.scaleType != null) {
                lottieAnimationView.setScaleType(propertyManager.scaleType);
                propertyManager.scaleType = null;
            }
            // 配置 images 目录
            if (propertyManager.imageAssetsFolder != null) {
                lottieAnimationView.setImageAssetsFolder(propertyManager.imageAssetsFolder);
                propertyManager.imageAssetsFolder = null;
            }
            if (propertyManager.enableMergePaths != null) {
                lottieAnimationView.enableMergePathsForKitKatAndAbove(propertyManager.enableMergePaths);
                propertyManager.enableMergePaths = null;
            }
            // 动态配置 colorFilters
            if (propertyManager.colorFilters != null) {
                if (propertyManager.colorFilters.size() > 0) {
                    for (int i = 0; i < propertyManager.colorFilters.size(); i++) {
                        try {
                            ReadableMap readableMap = propertyManager.colorFilters.getMap(i);
                            String color = null;
                            String keypath = null;
                            if (readableMap.hasKey("color")) {
                                color = readableMap.getString("color");
                            }
                            if (readableMap.hasKey("keypath")) {
                                keypath = readableMap.getString("keypath");
                            }

                            SimpleColorFilter simpleLottieValueCallback = new SimpleColorFilter(Color.parseColor(color));
                            // The ** wildcard matches the named layer and everything beneath it,
                            // e.g. keypath icon with color #FF0000 tints every shape under icon
                            // red.
                            com.airbnb.lottie.model.KeyPath keyPath = new com.airbnb.lottie.model.KeyPath(keypath, "**");
                            com.airbnb.lottie.value.LottieValueCallback<android.graphics.ColorFilter> callback =
                                    new com.airbnb.lottie.value.LottieValueCallback<>(simpleLottieValueCallback);
                            lottieAnimationView.addValueCallback(keyPath, LottieProperty.COLOR_FILTER, callback);
                        } catch (Throwable e) {
                            Logger2.error(e, "commitChanges colorFilters");
                        }
                    }
                }
            }
        }
    }

    @Override
    @NonNull
    public LottieAnimationView createViewInstance(final ThemedReactContext context) {
        final LottieAnimationView animationView = new LottieAnimationView(context);
        // Load failures are logged through this listener instead of reaching Lottie's default
        // failure handling.
        animationView.setFailureListener(throwable -> Logger2.error(throwable, "Lottie View Error"));
        // Matches the contain resize mode until a resizeMode prop arrives.
        animationView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        LottieOnCompositionLoadedListener loadListener = new LottieOnCompositionLoadedListener() {
            @Override
            public void onCompositionLoaded(LottieComposition composition) {
                // The view is marked loaded and any parked play runs before JavaScript hears of
                // the load.
                retryPlayWhenLoadComplete(animationView);
                sendCompositionLoadedFinishEvent(animationView);
            }
        };

        // A composition already present at creation is handled at once instead of waiting for a
        // later load callback.
        if (animationView.getComposition() != null) {
            loadListener.onCompositionLoaded(animationView.getComposition());
        }
        animationView.addLottieOnCompositionLoadedListener(loadListener);
        animationView.addAnimatorListener(
                new Animator.AnimatorListener() {
                    @Override
                    public void onAnimationStart(Animator animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animator animation) {
                        // A natural end reports isCancelled false, and a cancel reports true.
                        sendOnAnimationFinishEvent(animationView, false);
                    }

                    @Override
                    public void onAnimationCancel(Animator animation) {
                        sendOnAnimationFinishEvent(animationView, true);
                    }

                    @Override
                    public void onAnimationRepeat(Animator animation) {

                    }
                }
        );
        return animationView;
    }

    @Override
    public void receiveCommand(
            final LottieAnimationView animationView,
            int commandId,
            final ReadableArray array) {
        // Unknown command ids fall through the switch and are ignored.
        switch (commandId) {
            case COMMAND_PLAY:
                Boolean animationLoaded = lottieLoadCompleteRecordMap.get(animationView);
                // Only an explicit false parks the play; null, meaning no source has been applied
                // yet, and true both play straight away.
                if (animationLoaded != null && !animationLoaded) {
                    // Reset below does not remove a parked entry, so a play queued before a reset
                    // still runs once loading completes.
                    retryLottieViewMap.put(animationView, array);
                } else {
                    commandPlay(animationView, array);
                }
                break;
            case COMMAND_RESET:
                // Reset is never parked behind a pending load.
                new Handler(Looper.getMainLooper()).post(new ResetRunnable(animationView));
                break;
        }
    }

    private PropertyManager getOrCreatePropertyManager(LottieAnimationView view) {
        PropertyManager manager = propManagersMap.get(view);
        // Created on first use, so every prop setter and event sender for a view shares one
        // manager.
        if (manager == null) {
            manager = new PropertyManager(view);
            propManagersMap.put(view, manager);
        }
        return manager;
    }

    private void retryPlayWhenLoadComplete(LottieAnimationView view) {
        // Marked loaded before replaying, so plays arriving after this go straight through rather
        // than being parked again.
        lottieLoadCompleteRecordMap.put(view, true);
        ReadableArray readableArray = retryLottieViewMap.get(view);
        if (readableArray == null) {
            return;
        }
        // The parked arguments are used once and removed, so a later composition load does not
        // replay them.
        commandPlay(view, readableArray);
        retryLottieViewMap.remove(view);
    }

    private void sendCompositionLoadedFinishEvent(LottieAnimationView animationView) {
        // renderTime is taken when the loaded callback fires; with bridgeTime and assetLoadedTime,
        // all epoch milliseconds, JavaScript can derive load durations, e.g. renderTime minus
        // bridgeTime.
        long renderTime = System.currentTimeMillis();
        PropertyManager propertyManager = getOrCreatePropertyManager(animationView);
        WritableMap event = Arguments.createMap();
        // size, useCache and type hold whatever the last load path set; sourceName loads don't
        // update them, so they may reflect an earlier source.
        event.putDouble("size", propertyManager.size);
        event.putBoolean("useCache", propertyManager.useCache);
        event.putDouble("bridgeTime", propertyManager.bridgeTime);
        event.putDouble("assetLoadedTime", propertyManager.assetLoadedTime);
        event.putDouble("renderTime", renderTime);
        event.putString("type", propertyManager.type);
        ReactContext reactContext = null;
        Context context = animationView.getContext();
        // Walks the ContextWrapper chain to find the ReactContext; if none is found the event is
        // silently dropped.
        while (context instanceof ContextWrapper) {
            if (context instanceof ReactContext) {
                reactContext = (ReactContext) context;
                break;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        if (reactContext != null) {
            // The event targets the view's React tag, its id, under the name registered as
            // bubbling above.
            reactContext.getJSModule(RCTEventEmitter.class).receiveEvent(
                    animationView.getId(),
                    "animationLoadedFinish",
                    event
            );
        }
    }

    private void sendOnAnimationFinishEvent(LottieAnimationView animationView, boolean cancelled) {
        WritableMap event = Arguments.createMap();
        // Delivered through the same context lookup as the loaded event.
        event.putBoolean("isCancelled", cancelled);
        ReactContext reactContext = null;
        Context context = animationView.getContext();
        while (context instanceof ContextWrapper) {
            if (context instanceof ReactContext) {
                reactContext = (ReactContext) context;
                break;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        if (reactContext != null) {
            reactContext.getJSModule(RCTEventEmitter.class).receiveEvent(
                    animationView.getId(),
                    "animationFinish",
                    event
            );
        }
    }

    private void commandPlay(LottieAnimationView lottieAnimationView, ReadableArray array) {
        // Posting to the main looper lets callers on any thread trigger play, and defers it behind
        // work already queued there.
        new Handler(Looper.getMainLooper()).post(new PlayRunnable(array, lottieAnimationView));
    }
}
