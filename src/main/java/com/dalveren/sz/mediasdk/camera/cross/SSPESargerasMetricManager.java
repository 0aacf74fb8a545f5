/*
 * Sends raw metric payloads to the tracking event reporter. Both reportMetricData overloads build
 * a Header from id, scene id and biz (the shorter one passes biz 0), then wrap the bytes with it
 * in an Event for the reporter obtained from the application context. Device, OS, network, country
 * and SDK fields are read by fixed index from the report helper's video report map, and the user
 * id comes from the app modules when present. The helper is fetched once in the static initializer
 * and shared by every call.
 */
package com.dalveren.sz.mediasdk.camera.cross;

import androidx.annotation.Keep;

import com.dalveren.app.sdk.modules.AppModules;
import com.dalveren.livetechtrackreport.EventReporter;
import com.dalveren.sdk.Sdk;
import com.dalveren.sz.mediasdk.MediaSDKSupportLibrary;
import com.dalveren.sz.mediasdk.ui.uti.SSZMediaReportHelper;
import com.dalveren.sz.sztrackingkit.entity.Event;
import com.dalveren.sz.sztrackingkit.entity.Header;
import com.dalveren.videorecorder.report.SSZVideoRecorderReportMap;

import okio.ByteString;

@Keep
public final class SSPESargerasMetricManager {
    private static final SSZMediaReportHelper mHeaderHelper;

    static {
        mHeaderHelper = SSZMediaReportHelper.getInstance();
    }

    private static Header createHeader(int id, int sceneId, int biz) {
        // With no helper or no map, a fresh map is used so the indexed reads below still have an
        // object to read from.
        SSZVideoRecorderReportMap videoReportMap = mHeaderHelper == null ? null : mHeaderHelper.getVideoReportMap();
        if (videoReportMap == null) {
            videoReportMap = new SSZVideoRecorderReportMap();
        }
        // User id stays 0 unless both Sdk.modules and its userInfo are non-null; the cast assumes
        // userInfo is an AppModules.
        long userId = 0;
        if (Sdk.modules != null && Sdk.modules.userInfo != null) {
            userId = ((AppModules) Sdk.modules.userInfo).getUserInfo().userId;
        }
        return new Header.Builder()
                .id(id)
                .scene_id(sceneId)
                .biz(biz)
                .uid(userId)
                .device_id(videoReportMap.getString(0))
                .device_model(videoReportMap.getString(1))
                .os(videoReportMap.getInteger(1))
                .os_version(videoReportMap.getString(2))
                .client_version(videoReportMap.getString(3))
                .client_ip(videoReportMap.getString(4))
                .network(videoReportMap.getInteger(2))
                .country(videoReportMap.getString(5))
                .ua(videoReportMap.getString(6))
                .sdk_version(videoReportMap.getString(7))
                .timestamp(System.currentTimeMillis())
                .adjust_timestamp(System.currentTimeMillis())
                .sdk_type(videoReportMap.getInteger(5))
                .ab_test(videoReportMap.getString(8))
                .build();
    }

    private static void report(Header header, byte[] data) {
        Event event = new Event(header, ByteString.of(data));
        EventReporter eventReporter = EventReporter.getInstance(MediaSDKSupportLibrary.get().getApplicationContext());
        eventReporter.reportEvent(event);
    }

    public static void reportMetricData(int id, int sceneId, byte[] data) {
        report(createHeader(id, sceneId, 0), data);
    }

    public static void reportMetricData(int id, int sceneId, int biz, byte[] data) {
        report(createHeader(id, sceneId, biz), data);
    }
}
