/*
 * Native module that answers JavaScript's getScrollInfo request by handing the current activity,
 * the promise and endY to a ScrollInfoTask run through ConcurrentUtils.execute. The task, not this
 * method, settles the promise. A helper built by initHelper must exist; otherwise the promise is
 * rejected at once.
 */
package com.dalveren.sz.bizcommon.halfpdp;

import androidx.annotation.NonNull;

import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.module.annotations.ReactModule;
import com.dalveren.react.sdk.activity.ActivityHolder;
import com.dalveren.react.sdk.bridge.modules.base.ReactBaseModule;
import com.dalveren.sz.bizcommon.concurrent.ConcurrentUtils;

@ReactModule(name = LuckyVideoSmoothContainerViewModule.NAME)
public class LuckyVideoSmoothContainerViewModule
    extends ReactBaseModule<LuckyVideoSmoothContainerViewModule.ContainerHelper> {
    public static final String NAME = "LuckyVideoSmoothContainerViewModule";

    public LuckyVideoSmoothContainerViewModule(ReactApplicationContext reactContext) {
        super(reactContext);
    }

    @Override
    public ContainerHelper initHelper(ActivityHolder holder) {
        ContainerHelper helper = new ContainerHelper();
        return helper;
    }

    @ReactMethod
    public void getScrollInfo(int rootTag, int endY, Promise promise) {
        if (getHelper() == null) {
            promise.reject("getScrollInfo helper is null");
            return;
        }
        ConcurrentUtils.execute(new ScrollInfoTask(getCurrentActivity(),promise,endY));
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

    /**
     * Empty helper type that only fills the ReactBaseModule type parameter; initHelper returns a
     * new one on each call.
     */
    public static final class ContainerHelper extends
        com.dalveren.react.sdk.bridge.modules.base.ModuleHelper {

    }
}
