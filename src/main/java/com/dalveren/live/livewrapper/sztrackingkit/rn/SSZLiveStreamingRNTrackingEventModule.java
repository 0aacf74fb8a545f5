/*
 * Exposes a React Native bridge method that takes a JSON event string from JavaScript and parses
 * it into an EventEntity. It then wraps the entity in a tracking header and reports it as a
 * JSON-format Event through a lazily obtained SzTrackingReporter. The module keeps the application
 * context it was built with, as a fallback for when LiveWrapperConstants has none. It caches the
 * reporter after the first call that finds a context. Any parse or reporting failure ends the call
 * silently.
 */
package com.dalveren.live.livewrapper.sztrackingkit.rn;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.module.annotations.ReactModule;
import com.google.gson.Gson;
import com.dalveren.live.livewrapper.LiveWrapperConstants;
import com.dalveren.live.livewrapper.sztrackingkit.SzTrackingReporter;
import com.dalveren.live.livewrapper.sztrackingkit.base.setting.TrackingSetting;
import com.dalveren.live.livewrapper.sztrackingkit.proto.BodyFormat;
import com.dalveren.live.livewrapper.sztrackingkit.proto.Event;
import com.dalveren.sz.sztrackingkit.entity.Header;
import com.dalveren.live.livewrapper.utils.LiveWrapperUtils;
import com.dalveren.sdk.modules.app.application.AppInfo;

import okio.ByteString;

@ReactModule(name = SSZLiveStreamingRNTrackingEventModule.NAME)
public class SSZLiveStreamingRNTrackingEventModule extends ReactContextBaseJavaModule {

    /**
     * Shared by the annotation and getName so that the bridge registers and finds the module under
     * one name.
     */
    public static final String NAME = "SSZLiveStreamingRNTrackingEventModule";
    private static final String TAG = "SSZLiveStreamingRNTrack";
    private ReactApplicationContext mReactApplicationContext;

    /**
     * Set on the first addTrackingEvent that finds a context, then reused by every later call on
     * this module.
     */
    private SzTrackingReporter szTrackingReporterV2;

    public SSZLiveStreamingRNTrackingEventModule(ReactApplicationContext reactContext) {
        super(reactContext);
        mReactApplicationContext = reactContext;
    }

    @ReactMethod
    public void addTrackingEvent(String event, @NonNull final Promise promise) {
        EventEntity entity = null;
        try {
            // Malformed JSON or a null string leaves entity null, and the method returns without
            // reporting anything.
            entity = new Gson().fromJson(event, EventEntity.class);
        } catch (Throwable ignore) {
        }
        if (entity == null) return;
        // The shared app context is preferred; the React context's application context is used
        // only when the shared one is null, and with neither the event is dropped.
        Context context = LiveWrapperConstants.getAppContext();
        if (context == null && mReactApplicationContext != null) {
            context = mReactApplicationContext.getApplicationContext();
        }
        if (context == null) return;
        if (szTrackingReporterV2 == null) {
            szTrackingReporterV2 = SzTrackingReporter.getInstance(context);
        }
        SzTrackingReporter reporter = szTrackingReporterV2;
        int eventId = entity.eventId;
        int sceneId = entity.sceneId;
        long timestamp = entity.timestamp;
        String jsonString = entity.jsonString;
        try {
            Context reporterContext = reporter.context;
            LiveWrapperConstants.getUserId();
            LiveWrapperConstants.getDeviceId();
            String sessionId = LiveWrapperUtils.sessionId;
            String region = LiveWrapperConstants.getRegion();
            AppInfo appInfo = LiveWrapperConstants.getAppInfo();
            String appVersion = appInfo == null ? "" : appInfo.appVersion;
            // A missing AppInfo or app version ends up as an empty string, so the setting never
            // carries null.
            if (TextUtils.isEmpty(appVersion)) {
                appVersion = "";
            }
            LiveWrapperConstants.getNetworkType();
            LiveWrapperConstants.getLanguage();
            TrackingSetting setting = new TrackingSetting();
            setting.appVersion = appVersion;
            setting.region = region;
            // The header combines the entity's ids and timestamp with the app version and region
            // placed on the setting.
            Header header = SzTrackingReporter.buildHeader(reporterContext, setting, eventId, sceneId, timestamp);
            // The body is the entity's jsonString as raw bytes, tagged as JSON format; a null
            // jsonString throws here, the catch swallows it, and nothing is sent.
            reporter.report(new Event.Builder()
                    .header(header)
                    .body_format(BodyFormat.Json.getValue())
                    .body(ByteString.of(jsonString.getBytes()))
                    .build());
        } catch (Throwable ignore) {
        }
    }

    @Override
    public String getName() {
        return NAME;
    }

    /**
     * Returning true lets this module replace another one registered under the same name, instead
     * of the bridge raising a conflict.
     */
    @Override
    public boolean canOverrideExistingModule() {
        return true;
    }
}
