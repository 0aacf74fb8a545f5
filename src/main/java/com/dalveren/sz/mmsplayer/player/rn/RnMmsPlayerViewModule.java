/*
 * Exposes playback control of native MmsPlayerView instances to React Native under the module name
 * SSZMMSPlayerViewModule. Each bridge method hops to the UI thread and goes on only when
 * isMatchingReactTag accepts the reactTag. It then hands the current activity, the view id in tag
 * and the JSON string in data to the stateless MmsPlayerViewModuleHelper, which finds the view
 * with findViewById and calls the matching player method. Control calls (play, pause, suspend,
 * seekTo, destroy) only act on the view. Query calls resolve the promise with a JSON string, or
 * with DataResponse.error() when no view is found. getSpeed alone skips the tag check and reads a
 * bandwidth estimate that needs no view.
 */
package com.dalveren.sz.mmsplayer.player.rn;

import android.app.Activity;
import android.view.View;

import androidx.annotation.Keep;

import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.UiThreadUtil;
import com.facebook.react.module.annotations.ReactModule;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.dalveren.navigator.BaseResponse2;
import com.dalveren.react.sdk.activity.ActivityHolder;
import com.dalveren.react.sdk.bridge.modules.base.ModuleHelper;
import com.dalveren.react.sdk.bridge.modules.base.ReactBaseModule;
import com.dalveren.react.sdk.bridge.protocol.DataResponse;
import com.dalveren.sz.loadtask.bandwidth.BandwidthMonitor;
import com.dalveren.sz.mmsplayer.MmsPlayerInitializer;
import com.dalveren.sz.mmsplayercommon.util.LogUtil;

import java.io.Serializable;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The annotation and getName both use NAME, so the name the module is registered under and the
 * name JavaScript looks up stay the same.
 */
@ReactModule(name = RnMmsPlayerViewModule.NAME)
public class RnMmsPlayerViewModule extends ReactBaseModule<RnMmsPlayerViewModule.MmsPlayerViewModuleHelper> {
    public static final String NAME = "SSZMMSPlayerViewModule";
    /**
     * Reported to JavaScript as the "version" constant through getConstants; it is a fixed string
     * and is not read from the player.
     */
    private static final String SDK_VERSION_FOR_RN = "39.0";

    @ReactMethod
    public void getCurrentPosition(
            final int reactTag, final int tag, final String data, final Promise promise) {
        // Bridge methods are invoked off the main thread, while findViewById and view calls belong
        // on the UI thread, so the work is posted there. If the reactTag check fails, the lambda
        // just returns and the promise is left unresolved.
        UiThreadUtil.runOnUiThread(
                () -> {
                    if (isMatchingReactTag(reactTag)) {
                        MmsPlayerViewModuleHelper helper = getHelper();
                        Activity activity = getCurrentActivity();

                        helper.getCurrentPosition(activity, tag, data, promise);
                    }
                });
    }

    @ReactMethod
    public void getDuration(
            final int reactTag, final int tag, final String data, final Promise promise) {
        UiThreadUtil.runOnUiThread(
                () -> {
                    if (isMatchingReactTag(reactTag)) {
                        MmsPlayerViewModuleHelper helper = getHelper();
                        Activity activity = getCurrentActivity();

                        helper.getDuration(activity, tag, data, promise);
                    }
                });
    }

    /**
     * Body of getVideoInfo, run once it is already on the UI thread; it applies the same reactTag
     * gate as the inline lambdas.
     */
    private void getVideoInfoOnUiThread(
            int reactTag, final int tag, final String data, final Promise promise) {
        if (isMatchingReactTag(reactTag)) {
            MmsPlayerViewModuleHelper helper = getHelper();
            Activity activity = getCurrentActivity();

            helper.getVideoInfo(activity, tag, data, promise);
        }
    }

    private void getSdkTypeOnUiThread(
            final int reactTag, final int tag, final String data, final Promise promise) {
        if (isMatchingReactTag(reactTag)) {
            MmsPlayerViewModuleHelper helper = getHelper();
            Activity activity = getCurrentActivity();

            helper.getSdkType(activity, tag, data, promise);
        }
    }

    @ReactMethod
    public void seekTo(
            final int reactTag, final int tag, final String data, final Promise promise) {
        UiThreadUtil.runOnUiThread(
                () -> {
                    if (isMatchingReactTag(reactTag)) {
                        MmsPlayerViewModuleHelper helper = getHelper();
                        Activity activity = getCurrentActivity();

                        helper.seekTo(activity, tag, data, promise);
                    }
                });
    }

    @ReactMethod
    public void pause(final int reactTag, final int tag, final String data, final Promise promise) {
        UiThreadUtil.runOnUiThread(
                () -> {
                    if (isMatchingReactTag(reactTag)) {
                        MmsPlayerViewModuleHelper helper = getHelper();
                        Activity activity = getCurrentActivity();

                        helper.pause(activity, tag, data, promise);
                    }
                });
    }

    @ReactMethod
    public void suspend(final int reactTag, final int tag, final String data, final Promise promise) {
        UiThreadUtil.runOnUiThread(() -> {
            if (isMatchingReactTag(reactTag)) {
                MmsPlayerViewModuleHelper helper = getHelper();
                Activity activity = getCurrentActivity();

                helper.suspend(activity, tag, data, promise);
            }
        });
    }

    /**
     * Body of play, run on the UI thread through the public play method; the helper never resolves
     * the promise for this call.
     */
    private void playOnUiThread(
            final int reactTag, final int tag, final String data, final Promise promise) {
        if (isMatchingReactTag(reactTag)) {
            MmsPlayerViewModuleHelper helper = getHelper();
            Activity activity = getCurrentActivity();

            helper.play(activity, tag, data, promise);
        }
    }

    @ReactMethod
    public void destroy(final int reactTag, final int tag, final String data, final Promise promise) {
        UiThreadUtil.runOnUiThread(
                () -> {
                    if (isMatchingReactTag(reactTag)) {
                        MmsPlayerViewModuleHelper helper = getHelper();
                        Activity activity = getCurrentActivity();

                        helper.destroy(activity, tag, data, promise);
                    }
                });
    }

    /**
     * Needs no view, so getSpeed's reactTag and tag play no part. The estimate comes from the
     * BandwidthMonitor instance for the initializer's context and is wrapped in a success
     * DataResponse.
     */
    private static void getSpeedOnUiThread(Promise promise) {
        promise.resolve(DataResponse.success(new RnBandwidthEstimate(
                BandwidthMonitor.getInstance(MmsPlayerInitializer.getContext()).getBandwidthEstimate())).toJson());
    }

    @Keep
    public static final class RnBandwidthEstimate extends BaseResponse2 implements Serializable {
        private long min_speed;
        private long max_speed;
        private long avg_speed;

        /**
         * Only a single average estimate is available, so min, max and avg all take it: an
         * estimate of 800 gives 800 for all three fields.
         */
        public RnBandwidthEstimate(long avgSpeed) {
            avg_speed = avgSpeed;
            max_speed = avgSpeed;
            min_speed = avgSpeed;
        }
    }

    /**
     * Wraps the player's integer so the success response carries it under the sdkType field.
     */
    @Keep
    public static final class SdkType extends BaseResponse2 implements Serializable {
        private int sdkType;

        public SdkType(int sdkType) {
            this.sdkType = sdkType;
        }
    }

    /**
     * Holds no state besides its log tag. Each method receives the activity, view id, data and
     * promise from the module, and does nothing when the activity is null.
     */
    public static final class MmsPlayerViewModuleHelper extends ModuleHelper {

        private static final String TAG = "MmsPlayerViewModuleHelper";

        public void suspend(Activity activity, int tag, String data, final Promise promise) {
            LogUtil.log(TAG, "suspend " + tag + "," + data);
            if (activity != null) {
                // The generic findViewById result is cast to MmsPlayerView at this assignment. A
                // missing id gives null, and the call is skipped.
                MmsPlayerView player = activity.findViewById(tag);
                if (player != null) {
                    try {
                        player.suspend();
                    } catch (Throwable e) {
                        LogUtil.error(e, TAG + " pause");
                    }
                }
            }
        }

        public void pause(Activity activity, int tag, String data, final Promise promise) {
            LogUtil.log(TAG, "pause " + tag + "," + data);
            if (activity != null) {
                MmsPlayerView player = activity.findViewById(tag);
                if (player != null) {
                    try {
                        player.pause();
                    } catch (Throwable e) {
                        LogUtil.error(e, TAG + " pause");
                    }
                }
            }
        }

        public void play(Activity activity, int tag, String data, final Promise promise) {
            LogUtil.log(TAG, "play " + tag + "," + data);
            if (activity != null) {
                MmsPlayerView player = activity.findViewById(tag);
                if (player != null) {
                    // Unlike pause and suspend, this call has no try block, so an exception from
                    // the player propagates out of the UI-thread runnable.
                    player.play();
                }
            }
        }

        public void seekTo(Activity activity, int tag, String data, final Promise promise) {
            LogUtil.log(TAG, "seekTo " + tag + "," + data);
            if (activity != null) {
                // Gson returns null for null or empty data, and the check below then skips the
                // seek just as it does for a missing view. For data {"seekTime":5000}, the player
                // receives 5000.
                JsonObject jsonObjectBuilder = new Gson().fromJson(data, JsonObject.class);
                MmsPlayerView player = activity.findViewById(tag);
                if (jsonObjectBuilder != null && player != null) {
                    player.seekTo(jsonObjectBuilder.get("seekTime").getAsInt());
                }
            }
        }

        public void getVideoInfo(Activity activity, int tag, String data, final Promise promise) {
            LogUtil.log(TAG, "getVideoInfo " + tag + "," + data);
            if (activity != null && promise != null) {
                View view = activity.findViewById(tag);
                // Checked with instanceof here, so a view of another type at this id gets an error
                // response instead of being cast.
                if (view instanceof MmsPlayerView) {
                    MmsPlayerView player = (MmsPlayerView) view;

                    LinkedList<String> infoKeyList = new LinkedList<>();
                    // Each array element is cast to String: for {"infoKeys":["a","b"]}, the list
                    // becomes [a, b]. If the data is not a JSON object or lacks infoKeys, the list
                    // stays empty and the player is still queried.
                    try {
                        JSONObject jsonObject = new JSONObject(data);
                        JSONArray infoKeys = jsonObject.getJSONArray("infoKeys");
                        for (int i = 0; i < infoKeys.length(); i++) {
                            infoKeyList.add((String) infoKeys.get(i));
                        }
                    } catch (JSONException e) {
                        // malformed data: query with the keys read so far
                    }

                    // The player's answer is wrapped in a success DataResponse and sent as its
                    // JSON string.
                    String resp = DataResponse.success(player.getVideoInfo(infoKeyList)).toJson();

                    LogUtil.log(TAG, "#getVideoInfo " + resp);
                    promise.resolve(resp);
                } else {
                    promise.resolve(DataResponse.error().toJson());
                }
            }
        }

        public void getSdkType(Activity activity, int tag, String data, final Promise promise) {
            LogUtil.log("", "getSdkType s " + tag + "," + data);
            if (activity != null && promise != null) {
                MmsPlayerView player = activity.findViewById(tag);
                if (player != null) {
                    // Read only after the null check; a missing view resolves with
                    // DataResponse.error() instead.
                    int sdkType = player.getSdkType();

                    LogUtil.log(TAG, "#getSdkType " + sdkType);
                    promise.resolve(DataResponse.success(new SdkType(sdkType)).toJson());
                } else {
                    promise.resolve(DataResponse.error().toJson());
                }
            }
        }

        public void getCurrentPosition(Activity activity, int tag, String data, final Promise promise) {
            LogUtil.log("", "getCurrentPosition s " + tag + "," + data);
            if (activity != null && promise != null) {
                MmsPlayerView player = activity.findViewById(tag);
                if (player != null) {
                    // The position is narrowed to int and sent as a bare object such as
                    // {"currentPosition":1234}, not inside a DataResponse. The not-found branch
                    // does use DataResponse.error(), so callers receive two different shapes.
                    int currentPosition = (int) player.getCurrentPosition();

                    JsonObject jsonObj = new JsonObject();
                    jsonObj.addProperty("currentPosition", currentPosition);
                    String resp = jsonObj.toString();
                    LogUtil.log(TAG, "getCurrentPosition " + resp);
                    promise.resolve(resp);
                } else {
                    promise.resolve(DataResponse.error().toJson());
                }
            }
        }

        public void getDuration(Activity activity, int tag, String data, final Promise promise) {
            LogUtil.log("", "getDuration s " + tag + "," + data);
            if (activity != null && promise != null) {
                MmsPlayerView player = activity.findViewById(tag);
                if (player != null) {
                    // Same shape as getCurrentPosition: a duration of 60000 yields
                    // {"duration":60000}.
                    int duration = (int) player.getDuration();

                    JsonObject jsonObj = new JsonObject();
                    jsonObj.addProperty("duration", duration);
                    String resp = jsonObj.toString();
                    LogUtil.log(TAG, "getDuration " + resp);
                    promise.resolve(resp);
                } else {
                    promise.resolve(DataResponse.error().toJson());
                }
            }
        }

        public void destroy(Activity activity, int tag, String data, final Promise promise) {
            LogUtil.log(TAG, "destroy " + tag + "," + data);
            if (activity != null) {
                MmsPlayerView player = activity.findViewById(tag);
                if (player != null) {
                    // Called directly on the view with no try block, and no promise is resolved,
                    // as with the other control calls.
                    player.destroy();
                }
            }
        }
    }

    @Override
    public String getName() {
        return NAME;
    }

    @ReactMethod
    public void play(
            final int reactTag, final int tag, final String data, final Promise promise) {
        UiThreadUtil.runOnUiThread(() -> playOnUiThread(reactTag, tag, data, promise));
    }

    @ReactMethod
    public void getVideoInfo(
            final int reactTag, final int tag, final String data, final Promise promise) {
        UiThreadUtil.runOnUiThread(() -> getVideoInfoOnUiThread(reactTag, tag, data, promise));
    }

    @ReactMethod
    public void getSdkType(
            final int reactTag, final int tag, final String data, final Promise promise) {
        UiThreadUtil.runOnUiThread(() -> getSdkTypeOnUiThread(reactTag, tag, data, promise));
    }

    @Override
    public Map<String, Object> getConstants() {
        Map<String, Object> constants = new HashMap<>();
        constants.put("version", SDK_VERSION_FOR_RN);
        return constants;
    }

    /**
     * Takes no data argument. Neither reactTag nor tag is used, because the bandwidth estimate
     * does not depend on any view.
     */
    @ReactMethod
    public void getSpeed(
            final int reactTag, final int tag, final Promise promise) {
        UiThreadUtil.runOnUiThread(() -> getSpeedOnUiThread(promise));
    }

    @Override
    public MmsPlayerViewModuleHelper initHelper(ActivityHolder holder) {
        return new MmsPlayerViewModuleHelper();
    }

    public RnMmsPlayerViewModule(ReactApplicationContext reactContext) {
        super(reactContext);
    }

    @Override
    public boolean canOverrideExistingModule() {
        return true;
    }
}
