package com.dalveren.friends.bizcommon.tracking;

import com.dalveren.friends.bizcommon.logger.Logger;
import com.dalveren.friends.bizcommon.network.NetworkReportEntity;
import com.google.gson.Gson;

/**
 * Hands the friends module's technical reports to the live-tech log, one line per report, tagged
 * with its scene and event.
 */
public final class TrackerUtil {

  private static final String TAG = "LiveTech";
  private static final Gson GSON = new Gson();

  private TrackerUtil() {
  }

  public static void addToLiveTech(int sceneId, int eventId, NetworkReportEntity entity) {
    Logger.logWithRelease(TAG, "scene=" + sceneId + " event=" + eventId + " " + GSON.toJson(entity));
  }
}
