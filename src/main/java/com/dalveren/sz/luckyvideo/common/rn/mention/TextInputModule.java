/*
 * Answers JavaScript requests for a text input's content. getInputData passes the view id and
 * MentionEditText to l0.j. When that returns a view, the per-activity TextInputHelper writes the
 * input data to the promise on the view's UI thread. When it returns null, the request resolves
 * with an empty map.
 */
package com.dalveren.sz.luckyvideo.common.rn.mention;

import android.view.View;

import androidx.annotation.NonNull;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.module.annotations.ReactModule;
import com.google.android.play.core.splitinstall.l0;
import com.dalveren.react.sdk.activity.ActivityHolder;
import com.dalveren.react.sdk.bridge.modules.base.ReactBaseModule;
import com.dalveren.sz.luckyvideo.common.utils.PromiseUtils;

@ReactModule(name = TextInputModule.NAME)
public class TextInputModule extends ReactBaseModule<TextInputHelper> {

    private static final String TAG = "SSZTextInput";
    private ReactApplicationContext reactContext;
    public static final String NAME = "SSZTextInput";

    public TextInputModule(@NonNull ReactApplicationContext reactContext) {
        super(reactContext);
        this.reactContext = reactContext;
    }

    @NonNull
    @Override
    public String getName() {
        return NAME;
    }

    @Override
    public boolean canOverrideExistingModule() {
        return true;
    }

    @Override
    public TextInputHelper initHelper(ActivityHolder activityHolder) {
        return new TextInputHelper();
    }

    @ReactMethod
    public void getInputData(int ssztextId, Promise promise) {
        View view = l0.j(reactContext, ssztextId, MentionEditText.class);
        if (view != null) {
            // View.post queues the work on the UI thread, so the helper reads the view there
            // rather than on the bridge thread that called this method.
            view.post(new Runnable() {
                @Override
                public void run() {
                    try {
                        getHelper().writeInputData(view, promise);
                    } catch (Exception e) {
                        com.dalveren.sz.bizcommon.logger.Logger2.error(e, "getInputData exception");
                        PromiseUtils.reject(promise, e.getMessage());
                    }
                }
            });
        } else {
            promise.resolve(Arguments.createMap());
        }

    }

}
