package com.dalveren.friends.bizcommon.tracking;

import com.dalveren.friends.bizcommon.logger.Logger;
import com.dalveren.friends.bizcommon.network.NetworkReportEntity;
import com.dalveren.live.livewrapper.sztrackingkit.proto.BodyFormat;
import com.dalveren.livetechsdk.trackreport.setting.SZTrackingSettings;
import com.dalveren.livetechsdk.trackreport.util.SZLiveTechConstantManager;
import com.dalveren.livetechsdk.trackreport.util.TransformUtil;
import com.dalveren.livetechtrackreport.EventReporter;
import com.dalveren.sz.sztrackingkit.entity.Event;
import com.dalveren.sz.sztrackingkit.entity.Header;
import com.google.gson.Gson;

import java.util.UUID;

import okio.ByteString;

/**
 * Hands the friends module's technical reports to the live-tech tracking: each report is one event whose
 * header names its scene and event and whose body is the report as JSON, sent by the live-tech reporter
 * (and logged, one line per report).
 */
public final class TrackerUtil {

  private static final String TAG = "LiveTech";
  private static final Gson GSON = new Gson();

  private TrackerUtil() {
  }

  public static void addToLiveTech(int sceneId, int eventId, NetworkReportEntity entity) {
    String json = GSON.toJson(entity);
    Logger.logWithRelease(TAG, "scene=" + sceneId + " event=" + eventId + " " + json);
    SZTrackingSettings settings = new SZTrackingSettings.Builder().useDefaultData().build();
    Header header = new Header.Builder()
        .id(eventId)
        .scene_id(sceneId)
        .country(settings.getCountry())
        .device_model(settings.getDeviceModel())
        .os_version(settings.getOsVersion())
        .ua(settings.getUserAgent())
        .network(SZLiveTechConstantManager.getInstance().getNetWorlkState())
        .timestamp(System.currentTimeMillis())
        .adjust_timestamp(TransformUtil.getCurrentServerTimestamp())
        .event_unique_id(UUID.randomUUID().toString().replace("-", ""))
        .build();
    EventReporter.getInstance(null).reportEvent(new Event.Builder().header(header)
        .body_format(BodyFormat.Json.getValue()).body(ByteString.encodeUtf8(json)).build());
  }
}
