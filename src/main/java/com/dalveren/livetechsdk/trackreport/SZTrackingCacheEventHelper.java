/*
 * Holds tracking events per session id until the session's live info is complete enough to report,
 * then rebuilds each cached event with that info and sends the batch through EventReporter.
 * addEventToCache stores an event and reports at once if the session's entity already allows it.
 * setServerIpAndRoomId merges room, server and host details into a pending entity and reports when
 * it becomes reportable. flushEvent reports every pending session regardless and empties both
 * maps, on a background executor when the experiment is on. All map access happens under mObject,
 * and reportEventIfNeed also locks this inside it.
 */
package com.dalveren.livetechsdk.trackreport;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.appsflyer.internal.interfaces.IAFz3z;
import com.velviria.player.utils.MMCSPABTestUtilsV2;
import com.dalveren.livetechsdk.trackreport.config.SZTrackingCacheEntity;
import com.dalveren.livetechtrackreport.EventReporter;
import com.dalveren.perf.ShPerfA;
import com.dalveren.perf.ShPerfB;
import com.dalveren.perf.ShPerfC;
import com.dalveren.sdk.util.BackgroundExecutor;
import com.squareup.wire.Message;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * define when flush pending event
 */
public class SZTrackingCacheEventHelper {

  public static IAFz3z perfEntry;
  /**
   * Read once at class load; true only when the experiment value is exactly "yes", with "no" as
   * the default.
   */
  private static boolean enableReportOnChildThread;
  private static final String EXP_KEY_REPORT_ON_CHILD_THREAD = "mmc_enable_livetech_report_on_child_thread";

  static {
    enableReportOnChildThread = MMCSPABTestUtilsV2.getExperimentValueForKeyV2(
        EXP_KEY_REPORT_ON_CHILD_THREAD, "no").equals("yes");
  }

  /**
   * Keyed by session id; each list keeps events in arrival order and always has a matching entry
   * in mPendingLiveInfoEntityMap.
   */
  private HashMap<Long, List<SZTrackingCacheEntity>> mPendingSaveEventMap = new HashMap<>();
  private HashMap<Long, LiveInfoEntity> mPendingLiveInfoEntityMap = new HashMap<>();

  /**
   * Lock guarding both maps; every caller of reportEventIfNeed holds it, so the lock order is
   * always mObject then this.
   */
  private Object mObject = new Object();

  public void addEventToCache(LiveInfoEntity liveInfoEntity,
      SZTrackingCacheEntity szTrackingCacheEntity) {
    if (ShPerfC.checkNotNull(perfEntry) && ShPerfC.on(new Object[]{liveInfoEntity, szTrackingCacheEntity}, this,
        perfEntry, false, 2, new Class[]{LiveInfoEntity.class, SZTrackingCacheEntity.class}, void.class)) {
      ShPerfC.perf(new Object[]{liveInfoEntity, szTrackingCacheEntity}, this, perfEntry, false, 2,
          new Class[]{LiveInfoEntity.class, SZTrackingCacheEntity.class}, void.class);
      return;
    }

    synchronized (mObject) {
      //add liveInfoEntity 到 map
      LiveInfoEntity liveInfoEntity1;

      // Only the first entity seen for a session is copied; while that copy is pending, entity
      // details passed with later events are ignored.
      liveInfoEntity1 = mPendingLiveInfoEntityMap.get(liveInfoEntity.mSessionId);

      if (liveInfoEntity1 == null) {
        liveInfoEntity1 = new LiveInfoEntity(liveInfoEntity.mSessionId, liveInfoEntity.mRoomId,
            liveInfoEntity.mServerIp, liveInfoEntity.mVideoUrl);
        liveInfoEntity1.setBiz(liveInfoEntity.getBiz());
        liveInfoEntity1.setHostUid(liveInfoEntity.getHostUid());
        liveInfoEntity1.pageId = liveInfoEntity.pageId;
        mPendingLiveInfoEntityMap.put(liveInfoEntity.mSessionId, liveInfoEntity1);
      }

      List<SZTrackingCacheEntity> szTrackingCacheEntities =
          mPendingSaveEventMap.get(liveInfoEntity.mSessionId);

      if (szTrackingCacheEntities == null) {
        szTrackingCacheEntities = new ArrayList<>();
        mPendingSaveEventMap.put(liveInfoEntity.mSessionId, szTrackingCacheEntities);
      }

      szTrackingCacheEntities.add(szTrackingCacheEntity);

      // Reporting here drains the list and removes the entity, so the next event for the same
      // session starts a fresh copy from whatever entity it brings.
      if (liveInfoEntity1.isCanReportEvent()) {
        reportEventIfNeed(liveInfoEntity.mSessionId, liveInfoEntity1, true);
      }
    }
  }

  /**
   * On the background path, events added after this call but before the runnable runs are flushed
   * too.
   */
  public void flushEvent(final long sessionId, final LiveInfoEntity liveInfoEntity) {
    if (ShPerfA.perf(new Object[]{sessionId, liveInfoEntity}, this, perfEntry, false, 3,
        new Class[]{long.class, LiveInfoEntity.class}, void.class).on) {
      return;
    }
    Runnable runnable = () -> doFlushEvent(liveInfoEntity, sessionId);
    if (enableReportOnChildThread) {
      BackgroundExecutor.execute(runnable);
    } else {
      runnable.run();
    }
  }

  private void doFlushEvent(LiveInfoEntity liveInfoEntity, final long sessionId) {
    if (perfEntry != null && (Boolean) ShPerfB.perf(new Object[]{liveInfoEntity, sessionId}, this, perfEntry,
        false, 4, new Class[]{LiveInfoEntity.class, long.class}, void.class)[0]) {
      return;
    }
    // -1 and "" stand for "no value", so the checks below leave the stored fields unchanged when
    // liveInfoEntity is null.
    String serverIp = "";
    long roomId = -1;
    String videoUrl = "";
    long uid = -1;

    if (liveInfoEntity != null) {
      roomId = liveInfoEntity.mRoomId;
      serverIp = liveInfoEntity.mServerIp;
      videoUrl = liveInfoEntity.mVideoUrl;
      uid = liveInfoEntity.getHostUid();
    }

    synchronized (mObject) {
      // Only the entity for sessionId gets the new details; every other pending session is
      // reported with what it already holds.
      LiveInfoEntity liveInfoEntity1 = mPendingLiveInfoEntityMap.get(sessionId);

      if (liveInfoEntity1 != null) {
        if (roomId > 0) {
          liveInfoEntity1.mRoomId = roomId;
        }

        if (!TextUtils.isEmpty(serverIp)) {
          liveInfoEntity1.mServerIp = serverIp;
        }

        if (!TextUtils.isEmpty(videoUrl)) {
          liveInfoEntity1.setVideoUrl(videoUrl);
        }

        if (uid > 0) {
          liveInfoEntity1.setHostUid(uid);
        }
      }

      // Reports with removePending false because removing entries while iterating entrySet would
      // throw; both maps are cleared after the loop instead.
      for (Map.Entry<Long, LiveInfoEntity> entry : mPendingLiveInfoEntityMap.entrySet()) {
        if (entry.getValue() != null) {
          reportEventIfNeed(entry.getKey(), entry.getValue(), false);
        }
      }
      mPendingLiveInfoEntityMap.clear();
      mPendingSaveEventMap.clear();
    }
  }

  public void setServerIpAndRoomId(long sessionId, LiveInfoEntity liveInfoEntity) {
    if (ShPerfA.perf(new Object[]{sessionId, liveInfoEntity}, this, perfEntry, false, 6,
        new Class[]{long.class, LiveInfoEntity.class}, void.class).on) {
      return;
    }
    // Example: roomId 0 with an empty serverIp returns here, even if videoUrl or uid carry values.
    if (liveInfoEntity == null) {
      return;
    }
    long roomId = liveInfoEntity.mRoomId;
    long uid = liveInfoEntity.getHostUid();
    String serverIp = liveInfoEntity.mServerIp;
    String videoUrl = liveInfoEntity.mVideoUrl;

    // 这里进入要过滤一下
    if (roomId <= 0 && TextUtils.isEmpty(serverIp)) {
      return;
    }

    synchronized (mObject) {
      LiveInfoEntity liveInfoEntity1 = mPendingLiveInfoEntityMap.get(sessionId);
      // With no cached event for the session there is nothing to merge into, and the details are
      // not kept for later.
      if (liveInfoEntity1 == null) {
        return;
      }

      if (roomId > 0) {
        liveInfoEntity1.mRoomId = roomId;
      }

      if (!TextUtils.isEmpty(serverIp)) {
        liveInfoEntity1.mServerIp = serverIp;
      }

      if (!TextUtils.isEmpty(videoUrl)) {
        liveInfoEntity1.setVideoUrl(videoUrl);
      }

      if (uid > 0) {
        liveInfoEntity1.setHostUid(uid);
      }

      // Reached each time the merged entity passes isCanReportEvent, even if an earlier call
      // already reported and emptied the session.
      if (liveInfoEntity1.isCanReportEvent()) {
        reportEventIfNeed(sessionId, liveInfoEntity1, true);
      }
    }
  }

  private void reportEventIfNeed(
      long sessionId, @NonNull LiveInfoEntity liveInfoEntity, boolean removePending) {
    // Nested inside the mObject lock every caller already holds.
    synchronized (this) {
      // the boolean argument is passed to the perf hooks boxed as a Byte
      if (ShPerfC.checkNotNull(perfEntry)
          && ShPerfC.on(new Object[]{sessionId, liveInfoEntity, Byte.valueOf(removePending ? (byte) 1 : (byte) 0)},
              this, perfEntry, false, 5, new Class[]{long.class, LiveInfoEntity.class, boolean.class}, void.class)) {
        ShPerfC.perf(new Object[]{sessionId, liveInfoEntity, Byte.valueOf(removePending ? (byte) 1 : (byte) 0)},
            this, perfEntry, false, 5, new Class[]{long.class, LiveInfoEntity.class, boolean.class}, void.class);
        return;
      }
      // remove detaches the list, so each cached event is rebuilt and reported at most once.
      List<SZTrackingCacheEntity> szTrackingCacheEntities =
          mPendingSaveEventMap.remove(sessionId);
      if (szTrackingCacheEntities != null && szTrackingCacheEntities.size() > 0) {
        ArrayList<Message> builtEventList = new ArrayList<>();
        for (SZTrackingCacheEntity szTrackingCacheEntity : szTrackingCacheEntities) {
          // Events are rebuilt with the merged entity, not the one they were cached with; null
          // results are dropped.
          Message message = szTrackingCacheEntity.getEventCreator().rebuildEvent(
              szTrackingCacheEntity.getHeader(), szTrackingCacheEntity.getBody(), liveInfoEntity);

          if (message != null) {
            builtEventList.add(message);
          }
        }

        // An empty batch is never sent, for example when every rebuild returned null.
        if (builtEventList.size() > 0) {
          EventReporter.getInstance(null).reportEvents(builtEventList);
        }
      }

      // When false, the caller is expected to clear mPendingLiveInfoEntityMap itself, as
      // doFlushEvent does.
      if (removePending) {
        mPendingLiveInfoEntityMap.remove(sessionId);
      }
    }
  }
}
