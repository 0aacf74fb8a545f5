/*
 * Gives JavaScript a promise-based way to read the page-selection info of a LiveStreamRoomView on
 * screen. getPageSelectedInfo submits its work through ConcurrentUtils and checks that the
 * request's rootTag matches this module. It then passes the current activity to the helper, which
 * finds the view by its React tag and resolves the promise with the view's page info. On each
 * failure path the promise is rejected with a message instead of being left unsettled.
 */
package com.dalveren.sz.luckyvideo.mixtab2.impl.view.player.live;

import android.app.Activity;

import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.module.annotations.ReactModule;
import com.dalveren.react.sdk.activity.ActivityHolder;
import com.dalveren.react.sdk.bridge.modules.base.ReactBaseModule;
import com.dalveren.sz.bizcommon.concurrent.ConcurrentUtils;
import com.dalveren.sz.bizcommon.logger.Logger2;
import com.dalveren.sz.luckyvideo.common.utils.PromiseUtils;
import com.dalveren.sz.luckyvideo.liveroom.LiveStreamRoomView;

@ReactModule(name = LiveFeedContainerViewModule.NAME)
public class LiveFeedContainerViewModule extends ReactBaseModule<LiveFeedContainerViewModule.LiveFeedContainerViewModuleHelper> {

    public static final String NAME = "LiveFeedContainerViewViewModule";

    public LiveFeedContainerViewModule(ReactApplicationContext reactContext) {
        super(reactContext);
    }

    @Override
    public boolean canOverrideExistingModule() {
        return true;
    }

    @Override
    public String getName() {
        return NAME;
    }

    @ReactMethod
    public void getPageSelectedInfo(int rootTag, int viewId, Promise result) {
        ConcurrentUtils.submit(()->{
            if (isMatchingReactTag(rootTag)) {
                try {
                    // When viewId belongs to a view that is not a LiveStreamRoomView, findViewById
                    // throws a ClassCastException, which also lands in this catch and rejects the
                    // promise.
                    Activity activity = getCurrentActivity();
                    getHelper().queryPageSelectedInfo(activity, viewId, result);
                } catch (Throwable e) {
                    Logger2.error(e, "");
                    PromiseUtils.reject(result, e.getMessage());
                }
            } else {
                // The rejection message includes the rootTag and the current activity, to show
                // which screen the call came from.
                PromiseUtils.reject(result, "rootTag not match "+rootTag +" "+getCurrentActivity());
            }
            return null;
        });
    }

    @Override
    public LiveFeedContainerViewModuleHelper initHelper(ActivityHolder activityHolder) {
        return new LiveFeedContainerViewModuleHelper();
    }

    public static final class LiveFeedContainerViewModuleHelper extends com.dalveren.react.sdk.bridge.modules.base.ModuleHelper {

        private final static String TAG = "LiveFeedContainerViewModuleHelper";


        /**
         * Resolves with whatever getPageSelectedInfo returns. A null activity or promise, or no
         * view with that id in the activity's hierarchy, leads to a rejection instead.
         */
        public final void queryPageSelectedInfo(Activity activity, int viewId, Promise result) {
            if (activity != null && result != null){
                LiveStreamRoomView playerView = activity.findViewById(viewId);
                if (playerView != null){
                    Logger2.debug(TAG, "getPageSelectedInfo for live feed view " + playerView.hashCode());
                    result.resolve(playerView.getPageSelectedInfo());
                } else {
                    PromiseUtils.reject(result, "live feed playerView null");
                }
            } else {
                PromiseUtils.reject(result, "live feed getPageSelectedInfo current activity null");
            }
        }

    }

}
