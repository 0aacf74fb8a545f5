/*
 * Exposes one promise-based RN method that returns the selected-page info of a LiveStreamRoomView.
 * The method runs its work through ConcurrentUtils.execute. It first checks the caller's rootTag
 * with isMatchingReactTag, then lets the nested helper find the view in the current activity by
 * viewTag and resolve or reject the promise. Exceptions from the lookup are turned into rejections
 * with the exception's message.
 */
package com.dalveren.sz.luckyvideo.mixtab.view;

import android.app.Activity;

import androidx.annotation.NonNull;

import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.module.annotations.ReactModule;
import com.dalveren.react.sdk.activity.ActivityHolder;
import com.dalveren.react.sdk.bridge.modules.base.ModuleHelper;
import com.dalveren.react.sdk.bridge.modules.base.ReactBaseModule;
import com.dalveren.sz.bizcommon.concurrent.ConcurrentUtils;
import com.dalveren.sz.bizcommon.logger.Logger2;
import com.dalveren.sz.luckyvideo.common.utils.PromiseUtils;
import com.dalveren.sz.luckyvideo.liveroom.LiveStreamRoomView;

@ReactModule(name = LiveFeedContainerViewModule.NAME)
public class LiveFeedContainerViewModule extends ReactBaseModule<LiveFeedContainerViewModule.LiveFeedContainerViewModuleHelper> {
    public static final String NAME = "LiveFeedContainerViewViewModule";

    @Override
    public LiveFeedContainerViewModuleHelper initHelper(ActivityHolder activityHolder) {
        return new LiveFeedContainerViewModuleHelper();
    }

    public LiveFeedContainerViewModule(ReactApplicationContext reactContext) {
        super(reactContext);
    }

    @Override
    public boolean canOverrideExistingModule() {
        return true;
    }

    @NonNull
    @Override
    public String getName() {
        return NAME;
    }

    @ReactMethod
    public void getPageSelectedInfo(int rootTag, int viewTag, Promise promise) {
        ConcurrentUtils.execute(() -> {
            if (isMatchingReactTag(rootTag)) {
                try {
                    getHelper().resolvePageSelectedInfo(getCurrentActivity(), viewTag, promise);
                } catch (Throwable e) {
                    Logger2.error(e, "");
                    PromiseUtils.reject(promise, e.getMessage());
                }
            } else {
                PromiseUtils.reject(promise, "rootTag not match " + rootTag + " " + getCurrentActivity());
            }
            // The task returns null because it produces no value; the promise carries the result.
            return null;
        });
    }

    public static final class LiveFeedContainerViewModuleHelper extends ModuleHelper {

        public final void resolvePageSelectedInfo(Activity currentActivity, int viewTag, Promise promise) {
            // With no activity there is no view hierarchy to search, so the call is rejected.
            if (currentActivity == null || promise == null) {
                PromiseUtils.reject(promise, "live feed getPageSelectedInfo current activity null");
                return;
            }
            // React Native sets a native view's id to its react tag, so the tag is looked up as an
            // id. If that id belongs to some other view type, the cast throws and
            // getPageSelectedInfo rejects with that message.
            LiveStreamRoomView playerView = currentActivity.findViewById(viewTag);
            if (playerView != null) {
                String tag = "LiveFeedContainerViewModuleHelper";
                Logger2.info(tag, "getPageSelectedInfo for live feed view " + playerView.hashCode());
                promise.resolve(playerView.getPageSelectedInfo());
            } else {
                PromiseUtils.reject(promise, "live feed playerView null");
            }
        }
    }
}
