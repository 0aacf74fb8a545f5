/*
 * React Native module, registered to JS as MmsAudioManagerModule, with two promise-based calls
 * that request or release system audio focus. Both methods share one AudioFocusManager that is
 * created lazily from the React application context on first use, so a release after a request
 * goes to the same instance. On success the promise resolves with a plain boolean, including
 * false. When the context is null it also resolves rather than rejects, with an error DataResponse
 * serialized to JSON, so JS callers must handle two result shapes.
 */
package com.dalveren.sz.mmsplayer.player.rn;

import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.dalveren.react.sdk.bridge.protocol.DataResponse;
import com.dalveren.sz.mmsplayer.util.AudioFocusManager;
import com.dalveren.sz.mmsplayercommon.util.LogUtil;

public class RnMmsAudioManagerModule extends ReactContextBaseJavaModule {

    private static final String TAG = "RnMmsAudioManagerModule";
    private static final String NAME = "MmsAudioManagerModule";
    /**
     * Null until the first request or release call creates it; it is then reused for the module's
     * lifetime.
     */
    private AudioFocusManager mAudioFocusManager;

    @Override
    public String getName() {
        return NAME;
    }

    public RnMmsAudioManagerModule(ReactApplicationContext reactContext) {
        super(reactContext);
    }

    @ReactMethod
    public void releaseAudioFocus(Promise promise) {
        LogUtil.i(TAG, "rn releaseAudioFocus");
        if (getReactApplicationContext() == null) {
            promise.resolve(DataResponse.error("context为空，无法为mmsplayer释放系统音频焦点").toJson());
            return;
        }
        if (mAudioFocusManager == null) {
            mAudioFocusManager = new AudioFocusManager(getReactApplicationContext());
        }
        boolean isSuccessful = mAudioFocusManager.releaseAudioFocus();
        promise.resolve(isSuccessful);
        LogUtil.i(TAG, "rn releaseAudioFocus END isSuccessful " + isSuccessful);
    }

    @ReactMethod
    public void requestAudioFocus(Promise promise) {
        LogUtil.i(TAG, "rn requestAudioFocus");
        if (getReactApplicationContext() == null) {
            promise.resolve(DataResponse.error("context为空，无法为mmsplayer获取系统音频焦点").toJson());
            return;
        }
        if (mAudioFocusManager == null) {
            mAudioFocusManager = new AudioFocusManager(getReactApplicationContext());
        }
        boolean isSuccessful = mAudioFocusManager.requestAudioFocus();
        promise.resolve(isSuccessful);
        LogUtil.i(TAG, "rn requestAudioFocus END isSuccessful " + isSuccessful);
    }
}
