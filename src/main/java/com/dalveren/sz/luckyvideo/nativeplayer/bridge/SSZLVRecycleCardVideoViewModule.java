/*
 * Exposes native card video players to React Native: each @ReactMethod runs its body through
 * ThreadUtils.execute, checks rootTag with isMatchingReactTag, and forwards to the CardVideoHelper
 * from initHelper. The helper finds the NativePlayerView by reactId and settles the promise.
 * Control commands (play, pause, seekTo, destroy) resolve with no payload both on a tag mismatch
 * and when no view is found. Most queries reject in those cases, but the status query falls back
 * to factory data. Several queries call NativePlayerLifecycle.init(rootTag) first, and getSpeed
 * skips the tag check and view lookup, reading bandwidth from SSZBandwidthMonitor instead.
 */
package com.dalveren.sz.luckyvideo.nativeplayer.bridge;

import android.app.Activity;

import androidx.annotation.Keep;

import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.module.annotations.ReactModule;
import com.google.android.play.core.splitinstall.l0;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.dalveren.navigator.BaseResponse2;
import com.dalveren.react.sdk.activity.ActivityHolder;
import com.dalveren.react.sdk.bridge.modules.base.ModuleHelper;
import com.dalveren.react.sdk.bridge.modules.base.ReactBaseModule;
import com.dalveren.react.sdk.bridge.protocol.DataResponse;
import com.dalveren.sz.bizcommon.concurrent.ThreadUtils;
import com.dalveren.sz.bizcommon.logger.Logger;
import com.dalveren.sz.loadtask.bandwidth.SSZBandwidthMonitor;
import com.dalveren.sz.luckyvideo.common.utils.PromiseUtils;
import com.dalveren.sz.luckyvideo.nativeplayer.NativePlayerFactory;
import com.dalveren.sz.luckyvideo.nativeplayer.data.PlayerStatusData;
import com.dalveren.sz.luckyvideo.nativeplayer.lifecycle.NativePlayerLifecycle;
import com.dalveren.sz.luckyvideo.nativeplayer.view.NativePlayerView;
import com.dalveren.sz.mmsplayer.MmsPlayer;

import java.io.Serializable;
import java.util.LinkedList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@ReactModule(name = "SSZLVRecycleCardVideoViewModule")
public class SSZLVRecycleCardVideoViewModule extends ReactBaseModule<SSZLVRecycleCardVideoViewModule.CardVideoHelper> {

    public static final String NAME = "SSZLVRecycleCardVideoViewModule";


    @Override
    public String getName() {
        return NAME;
    }

    public SSZLVRecycleCardVideoViewModule(ReactApplicationContext reactContext) {
        super(reactContext);
    }

    /**
     * Returning true lets this module replace another module registered under the same name rather
     * than clashing with it.
     */
    @Override
    public boolean canOverrideExistingModule() {
        return true;
    }

    /**
     * The helper is built only from the application context and the ActivityHolder is not used, so
     * each bridge method passes the current activity into the helper call instead.
     */
    @Override
    public CardVideoHelper initHelper(final ActivityHolder activityHolder) {
        return new CardVideoHelper(getReactApplicationContext());
    }

    @ReactMethod
    public void play(final int rootTag,
               final int reactId,
               final String args,
               final Promise promise) {
        // The lambda's null return carries no result; the outcome reaches JS only through the
        // promise.
        ThreadUtils.execute(() -> {
            if (isMatchingReactTag(rootTag)) {
                getHelper().play(getCurrentActivity(), reactId, args, promise);
            } else {
                // On a tag mismatch play resolves instead of rejecting, so the call becomes a
                // no-op, unlike the getters below.
                PromiseUtils.resolve(promise);
            }
            return null;
        });
    }

    @ReactMethod
    public void destroy(final int rootTag,
                  final int reactId,
                  final String args,
                  final Promise promise) {
        ThreadUtils.execute(() -> {
            if (isMatchingReactTag(rootTag)) {
                getHelper().destroy(getCurrentActivity(), reactId, args, promise);
            } else {
                PromiseUtils.resolve(promise);
            }
            return null;
        });
    }

    @ReactMethod
    public void getCurrentPosition(final int rootTag,
                             final int reactId,
                             final String args,
                             final Promise promise) {
        ThreadUtils.execute(() -> {
            if (isMatchingReactTag(rootTag)) {
                getHelper().getCurrentPosition(getCurrentActivity(), reactId, args, promise);
            } else {
                // Getters reject on a tag mismatch; the message carries the tag and the current
                // activity for the log.
                PromiseUtils.reject(promise, "rootTag not match " + rootTag + " " + getCurrentActivity());
            }
            return null;
        });
    }

    @ReactMethod
    public void getSdkType(final int rootTag,
                     final int reactId,
                     final String args,
                     final Promise promise) {
        ThreadUtils.execute(() -> {
            // init runs before the tag check, so it happens even when the call is then rejected.
            NativePlayerLifecycle.init(rootTag);
            if (isMatchingReactTag(rootTag)) {
                getHelper().getSdkType(getCurrentActivity(), reactId, args, promise);
            } else {
                PromiseUtils.reject(promise, "rootTag not match " + rootTag + " " + getCurrentActivity());
            }
            return null;
        });
    }

    @ReactMethod
    public void getDuration(final int rootTag,
                      final int reactId,
                      final String args,
                      final Promise promise) {
        ThreadUtils.execute(() -> {
            if (isMatchingReactTag(rootTag)) {
                getHelper().getDuration(getCurrentActivity(), reactId, args, promise);
            } else {
                PromiseUtils.reject(promise, "rootTag not match " + rootTag + " " + getCurrentActivity());
            }
            return null;
        });
    }

    @ReactMethod
    public void getPlayerStatus(final int rootTag,
                          final int reactId,
                          final Promise promise) {
        ThreadUtils.execute(() -> {
            NativePlayerLifecycle.init(rootTag);
            if (isMatchingReactTag(rootTag)) {
                // Any throw from the helper is caught here so the promise is still settled, as a
                // rejection carrying the throwable's message.
                try {
                    getHelper().reportPlayerStatus(getCurrentActivity(), reactId, promise);
                } catch (Throwable tr) {
                    Logger.error(tr, "");
                    PromiseUtils.reject(promise, tr.getMessage());
                }
            } else {
                PromiseUtils.reject(promise, "rootTag not match " + rootTag + " " + getCurrentActivity());
            }
            return null;
        });
    }

    @ReactMethod
    public void getSpeed(final int rootTag,
                         final int reactId,
                         final Promise promise) {
        ThreadUtils.execute(() -> {
            try{
                NativePlayerLifecycle.init(rootTag);
                // Reads the average speed from the monitor tied to the MmsPlayer instance; no view
                // lookup happens.
                long speed = SSZBandwidthMonitor.get(MmsPlayer.getInstance()).getAvgSpeed();
                // The single average fills all three fields of the response, as traced in
                // RnBandwidthEstimate below.
                RnBandwidthEstimate res = new RnBandwidthEstimate(speed);
                promise.resolve(DataResponse.success(res)
                        .toJson());
            } catch (Throwable tr){
                Logger.error(tr, "");
                PromiseUtils.reject(promise, tr.getMessage());
            }
            return null;
        });
    }

    @ReactMethod
    public void getVideoInfo(final int rootTag,
                       final int reactId,
                       final String args,
                       final Promise promise) {
        ThreadUtils.execute(() -> {
            NativePlayerLifecycle.init(rootTag);
            if (isMatchingReactTag(rootTag)) {
                getHelper().getVideoInfo(getCurrentActivity(), reactId, args, promise);
            } else {
                PromiseUtils.reject(promise, "rootTag not match " + rootTag + " " + getCurrentActivity());
            }
            return null;
        });
    }

    @ReactMethod
    public void seekTo(final int rootTag,
                       final int reactId,
                       final String args,
                       final Promise promise) {
        ThreadUtils.execute(() -> {
            if (isMatchingReactTag(rootTag)) {
                getHelper().seekTo(getCurrentActivity(), reactId, args, promise);
            } else {
                PromiseUtils.resolve(promise);
            }
            return null;
        });
    }

    @ReactMethod
    public void pause(final int rootTag,
                      final int reactId,
                      final String args,
                      final Promise promise) {
        ThreadUtils.execute(() -> {
            if (isMatchingReactTag(rootTag)) {
                getHelper().pause(getCurrentActivity(), reactId, args, promise);
            } else {
                PromiseUtils.resolve(promise);
            }
            return null;
        });
    }

    public static final class CardVideoHelper extends ModuleHelper {

        /**
         * Kept from construction and used by findPlayerView for the first lookup attempt.
         */
        public ReactApplicationContext context;

        public CardVideoHelper(ReactApplicationContext reactContext) {
            this.context = reactContext;
        }

        // Looks the view up through the React context first, then falls back to the activity.
        public final NativePlayerView findPlayerView(Activity activity, int reactId) {
            NativePlayerView playerView = null;
            if (context != null) {
                // Any throwable from the context lookup is logged and leaves playerView null, so
                // the activity fallback below still runs.
                try {
                    playerView = (NativePlayerView) l0.j(context, reactId, NativePlayerView.class);
                } catch (Throwable e) {
                    Logger.error(e, "");
                }
            }
            // When both sources fail the method returns null, and each caller decides whether that
            // means resolve or reject.
            if (playerView == null && activity != null) {
                // The reactId is used directly as the Android view id for the activity search.
                playerView = activity.findViewById(reactId);
            }
            return playerView;
        }

        public void play(final Activity activity,
                         final int reactId,
                         final String args,
                         final Promise promise) {
            Logger.tracki("CardVideoPlayerViewModuleHelper", "play " + reactId + "," + args);
            NativePlayerView playerView = findPlayerView(activity, reactId);
            if (playerView != null) {
                // A missing view is not treated as an error; play resolves either way.
                playerView.play();
            }
            PromiseUtils.resolve(promise);
        }

        public void getCurrentPosition(
                Activity activity,
                int reactId,
                String args,
                Promise promise) {
            Logger.tracki("", "getCurrentPosition s " + reactId + "," + args);
            NativePlayerView playerView = findPlayerView(activity, reactId);
            // Falls through to the reject below when either the view or the promise is null,
            // whatever the message says about the activity.
            if (playerView != null && promise != null) {
                int currentPosition = playerView.getCurrentPosition();
                JsonObject data = new JsonObject();
                // A position of 1500 gives the plain string {"currentPosition":1500}, not wrapped
                // in DataResponse the way getSdkType and getVideoInfo wrap theirs.
                data.addProperty("currentPosition", currentPosition);
                String json = data.toString();
                Logger.tracki("CardVideoPlayerViewModuleHelper", "getCurrentPosition " + json);
                promise.resolve(json);
                return;
            }
            PromiseUtils.reject(promise, "native player getCurrentPosition current activity null");
        }

        public void getSdkType(Activity activity, int reactId, String args, Promise promise) {
            Logger.tracki("", "getSdkType s " + reactId + "," + args);
            NativePlayerView playerView = findPlayerView(activity, reactId);
            if (playerView != null && promise != null) {
                int sdkType = playerView.getSdkType();
                Logger.tracki("CardVideoPlayerViewModuleHelper", "#getSdkType " + sdkType);
                // The integer is wrapped in SdkType and then in a DataResponse success envelope
                // before serialization.
                promise.resolve(DataResponse.success(new SdkType(
                                sdkType))
                        .toJson());
                return;
            }
            PromiseUtils.reject(promise, "native player getSdkType current activity null");
        }

        public void getDuration(Activity activity, int reactId, String args, Promise promise) {
            Logger.tracki("", "getDuration s " + reactId + "," + args);
            NativePlayerView playerView = findPlayerView(activity, reactId);
            if (playerView != null && promise != null) {
                int duration = playerView.getDuration();
                JsonObject data = new JsonObject();
                // Built the same way as getCurrentPosition, e.g. a duration of 60000 resolves
                // {"duration":60000}.
                data.addProperty("duration", duration);
                String json = data.toString();
                Logger.tracki("CardVideoPlayerViewModuleHelper", "getDuration " + json);
                promise.resolve(json);
                return;
            }
            PromiseUtils.reject(promise, "native player getDuration current activity null");
        }

        public void seekTo(Activity activity, int reactId, String args, Promise promise) {
            Logger.tracki("CardVideoPlayerViewModuleHelper", "seekTo " + reactId + "," + args);
            NativePlayerView playerView = findPlayerView(activity, reactId);
            if (playerView != null) {
                // Gson returns null for null or empty args, in which case no seek happens but the
                // promise still resolves; args {"seekTime":3000} lead to seekTo(3000).
                JsonObject json = new Gson().fromJson(args, JsonObject.class);
                if (json != null) {
                    int seekTime = json.get("seekTime").getAsInt();
                    playerView.seekTo(seekTime);
                }
            }
            PromiseUtils.resolve(promise);
        }

        public void pause(Activity activity, int reactId, String args, Promise promise) {
            Logger.tracki("CardVideoPlayerViewModuleHelper", "pause " + reactId + "," + args);
            NativePlayerView playerView = findPlayerView(activity, reactId);
            if (playerView != null) {
                try {
                    // A throw from pause is logged and swallowed so the promise below still
                    // resolves.
                    playerView.pause();
                } catch (Throwable throwable) {
                    Logger.error(throwable, "CardVideoPlayerViewModuleHelper pause");
                }
            }
            PromiseUtils.resolve(promise);
        }

        public void getVideoInfo(Activity activity, int reactId, String args, Promise promise) {
            Logger.tracki("CardVideoPlayerViewModuleHelper", "getVideoInfo " + reactId + "," + args);
            NativePlayerView playerView = findPlayerView(activity, reactId);
            if (playerView != null && promise != null) {
                // A LinkedList keeps the keys in the order JS sent them.
                LinkedList<String> infoKeys = new LinkedList<>();
                try {
                    // Expects args like {"infoKeys":["a","b"]}, which yields the key list
                    // ["a","b"].
                    JSONObject jsonObject = new JSONObject(args);
                    JSONArray jsonArray = jsonObject.getJSONArray("infoKeys");
                    for (int i = 0; i < jsonArray.length(); i++) {
                        infoKeys.add((String) jsonArray.get(i));
                    }
                } catch (JSONException e) {
                    // A JSONException from malformed args or a missing infoKeys array is only
                    // printed; the keys collected before it, possibly none, are still passed to
                    // getVideoInfo and the promise resolves.
                    e.printStackTrace();
                }
                String json = DataResponse.success(playerView.getVideoInfo(infoKeys))
                        .toJson();
                Logger.tracki("CardVideoPlayerViewModuleHelper", "#getVideoInfo " + json);
                promise.resolve(json);
                return;
            }
            PromiseUtils.reject(promise, "native player getVideoInfo current activity null");
        }

        public void destroy(Activity activity, int reactId, String args, Promise promise) {
            Logger.tracki("CardVideoPlayerViewModuleHelper", "destroy " + reactId + "," + args);
            NativePlayerView playerView = findPlayerView(activity, reactId);
            if (playerView != null) {
                playerView.destroy("module");
            }
            // Like play, destroy resolves even when no view is found.
            PromiseUtils.resolve(promise);
        }

        public final void reportPlayerStatus(Activity activity, int reactId, Promise promise) {
            // The lookup runs before the promise is checked, so a null promise still costs a view
            // search before rejecting.
            NativePlayerView playerView = findPlayerView(activity, reactId);
            if (promise != null) {
                if (playerView != null) {
                    Logger.tracki("CardVideoPlayerViewModuleHelper", "getPlayerStatus for card view " + playerView.hashCode());
                    // With a view present its own status is sent, wrapped in a DataResponse
                    // success envelope.
                    promise.resolve(DataResponse.success(playerView.getPlayerStatus()).toJson());
                } else {
                    // Without a view the status comes from NativePlayerFactory, queried with a
                    // null argument.
                    PlayerStatusData data = NativePlayerFactory.getPlayerStatusData(null);
                    if (data != null) {
                        // The state is overwritten with 1 before sending, so this fallback never
                        // reports the factory's own state value.
                        data.state = 1L;
                        promise.resolve(DataResponse.success(data).toJson());
                        return;
                    } else {
                        // Only when the factory also returns nothing does the status query reject.
                        PromiseUtils.reject(promise, "native player getPlayerStatus null");
                        return;
                    }
                }
            } else {
                PromiseUtils.reject(promise, "native player getPlayerStatus current activity null");
            }
        }
    }

    @Keep
    public static final class SdkType extends BaseResponse2 implements Serializable {
        /**
         * Set once in the constructor; there are no getters or setters.
         */
        private int sdkType;

        public SdkType(int sdkType) {
            this.sdkType = sdkType;
        }
    }

    @Keep
    public static final class RnBandwidthEstimate extends BaseResponse2 implements Serializable {

        private long avg_speed;
        private long max_speed;
        private long min_speed;

        /**
         * Only one measurement is available, so avg, max and min all equal it; a speed of 800
         * gives avg_speed, max_speed and min_speed of 800 each.
         */
        public RnBandwidthEstimate(long speed) {
            this.avg_speed = speed;
            this.max_speed = speed;
            this.min_speed = speed;
        }
    }
}
