/*
 * Task that the first-screen RN module runs to answer getFirstScreenDataSource. It finds the data
 * controller for the current activity and installs a MixTabCallback wrapping the JS promise. If
 * the data is ready or the request has finished, it delivers whiteHomeConfig at once. With no
 * controller the promise resolves with JsonUtils.DEFAULT_RESULT, and any exception rejects it.
 */
package com.dalveren.sz.luckyvideo.mixtab.rn;

import com.facebook.react.bridge.Promise;
import com.dalveren.sdk.util.JsonUtils;
import com.dalveren.sz.bizcommon.logger.Logger2;
import com.dalveren.sz.luckyvideo.common.mixtab.common.MixLogger;
import com.dalveren.sz.luckyvideo.mixtab.MixTabCallback;
import com.dalveren.sz.luckyvideo.mixtab.MixTabControllerProvider;
import com.dalveren.sz.luckyvideo.mixtab.MixTabDataController;

import kotlin.jvm.functions.Function0;

public class GetFirstScreenDataSourceTask implements Function0 {
    private final MixTabFirstScreenModule module;
    private final Promise promise;

    public GetFirstScreenDataSourceTask(MixTabFirstScreenModule module, Promise promise) {
        this.module = module;
        this.promise = promise;
    }

    @Override
    public Object invoke() {
        String TAG = "MixTabFirstScreenModule";
        MixLogger.log(TAG, "getFirstScreenDataSource");
        try {
            MixTabDataController dataController =
                    MixTabControllerProvider.getController(module.mReactApplicationContext.getCurrentActivity());
            if (dataController != null) {
                MixTabCallback callback = new MixTabCallback(promise);
                // This overwrites the controller's callback field, so only the latest call's
                // promise stays attached to the controller. When neither flag is set, this task
                // returns without settling the promise.
                dataController.callback = callback;
                // Deliver right away when the first screen data is already available
                if (dataController.dataReady || dataController.requestFinished) {
                    dataController.deliverResult(dataController.whiteHomeConfig);
                }
            } else {
                promise.resolve(JsonUtils.DEFAULT_RESULT);
            }
        } catch (Throwable e) {
            Logger2.error(e, "rn getFirstScreenDataSource get error");
            promise.reject(e);
        }
        // Function0 requires a return value, but this task reports its outcome only through the
        // promise.
        return null;
    }
}
