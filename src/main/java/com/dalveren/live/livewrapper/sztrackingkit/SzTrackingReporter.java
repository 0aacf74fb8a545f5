package com.dalveren.live.livewrapper.sztrackingkit;

import android.content.Context;
import android.os.Build;

import com.dalveren.live.livewrapper.LiveWrapperConstants;
import com.dalveren.live.livewrapper.sztrackingkit.base.setting.TrackingSetting;
import com.dalveren.live.livewrapper.sztrackingkit.proto.Event;
import com.dalveren.livetechtrackreport.EventReporter;
import com.dalveren.sz.sztrackingkit.entity.Header;

/**
 * The live tracking kit's reporter: it builds an event's header from the device, user and app
 * facts, and sends each event through the live tech {@link EventReporter} (to the setting
 * {@code livetech.report.url}).
 */
public class SzTrackingReporter {
    /** Android, as the tracking header counts operating systems. */
    private static final int OS_ANDROID = 1;

    private static volatile SzTrackingReporter instance;

    public final Context context;

    private SzTrackingReporter(Context context) {
        this.context = context.getApplicationContext();
    }

    public static SzTrackingReporter getInstance(Context context) {
        if (instance == null) {
            synchronized (SzTrackingReporter.class) {
                if (instance == null) {
                    instance = new SzTrackingReporter(context);
                }
            }
        }
        return instance;
    }

    public static Header buildHeader(Context context, TrackingSetting setting, int eventId, int sceneId,
                                     long timestamp) {
        Header.Builder builder = new Header.Builder();
        builder.id = eventId;
        builder.scene_id = sceneId;
        builder.uid = LiveWrapperConstants.getUserId();
        builder.device_id = LiveWrapperConstants.getDeviceId();
        builder.device_model = Build.MODEL;
        builder.os = OS_ANDROID;
        builder.os_version = Build.VERSION.RELEASE;
        builder.client_version = setting.appVersion;
        builder.network = LiveWrapperConstants.getNetworkType();
        builder.country = setting.region;
        builder.timestamp = timestamp;
        return builder.build();
    }

    public void report(Event event) {
        EventReporter.getInstance(context).reportEvent(event);
    }
}
