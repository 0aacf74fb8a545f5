/*
 * Builds the final pull-statistics report for a live playback session from a LiveInfoEntity.
 * buildCacheEntity makes a header. createFinalPullStatEvent then copies timings, counters and
 * stream details into a StreamFinalPullStatEvent, clamping derived costs at zero and turning accel
 * records into a JSON interval string, and both are wrapped in an SZTrackingCacheEntity.
 * rebuildEvent later copies a cached body, fills URL, server IP and room ID only where they are
 * blank, and calls buildEvent. Each method except the constructor first offers its arguments to a
 * ShPerf hook through the static perfEntry, and returns the hook's result instead when the hook
 * reports itself active.
 */
package com.dalveren.livetechsdk.trackreport.creator;

import android.text.TextUtils;
import android.util.Pair;

import androidx.annotation.NonNull;

import com.appsflyer.internal.interfaces.IAFz3z;
import com.appsflyer.internal.model.AFz2aModel;
import com.velviria.player.MMCMediaPlayer;
import com.velviria.player.utils.RepeatReportTask;
import com.dalveren.liveplayersdk.utils.StreamUrlUtils;
import com.dalveren.livetechsdk.trackreport.LiveInfoEntity;
import com.dalveren.livetechsdk.trackreport.config.SZTrackingCacheEntity;
import com.dalveren.livetechsdk.trackreport.proto.EventID;
import com.dalveren.livetechsdk.trackreport.proto.StreamFinalPullStatEvent;
import com.dalveren.perf.ShPerfA;
import com.dalveren.perf.ShPerfB;
import com.dalveren.perf.ShPerfC;
import com.dalveren.sz.sztrackingkit.entity.Header;
import com.squareup.wire.Message;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class SZTrackingStreamPullFinalResultEventCreator extends AbstractSZTrackingEventCreator {
    /**
     * Shared hook entry for all methods here. createFinalPullStatEvent and rebuildEvent(Message)
     * skip the hook outright when it is null; the other methods pass it to ShPerfA or ShPerfC,
     * which decide.
     */
    public static IAFz3z perfEntry;

    public SZTrackingStreamPullFinalResultEventCreator() {
        // The base class keeps this StreamFinalPullStatEvent ID as eventId, which buildHeader
        // below reads.
        super(EventID.StreamFinalPullStatEvent.getValue());
    }

    @Override
    public SZTrackingCacheEntity<StreamFinalPullStatEvent> buildCacheEntity(@NonNull LiveInfoEntity liveInfo) {
        AFz2aModel model = ShPerfA.perf(new Object[]{liveInfo}, this, perfEntry, false, 3, new Class[]{LiveInfoEntity.class}, SZTrackingCacheEntity.class);
        // When the model reports on, its result replaces the whole build, so no header or body is
        // created.
        if (model.on) {
            return (SZTrackingCacheEntity) model.result;
        }

        // The same header is passed to the body builder's hook and stored in the cache entity.
        Header header = buildHeader(liveInfo.mSettings, eventId, liveInfo.sceneId, liveInfo.traceId, liveInfo.getIsNewUser(), liveInfo.getLiveType(), liveInfo.entrance, liveInfo.isFirstSession, liveInfo.isFullScreen, liveInfo.streamType, liveInfo.pageId);

        StreamFinalPullStatEvent streamFinalPullStatEvent = createFinalPullStatEvent(liveInfo, header);

        return new SZTrackingCacheEntity<>(this, header, streamFinalPullStatEvent);
    }

    /**
     * The normal path reads only liveInfo and the global decoder-pool stats; header is used only
     * as a hook argument.
     */
    private StreamFinalPullStatEvent createFinalPullStatEvent(@NonNull LiveInfoEntity liveInfo, Header header) {
        IAFz3z perfEntry = SZTrackingStreamPullFinalResultEventCreator.perfEntry;
        if (perfEntry != null) {
            Object[] perfResult = ShPerfB.perf(new Object[]{liveInfo, header}, this, perfEntry, false, 4, new Class[]{LiveInfoEntity.class, Header.class}, StreamFinalPullStatEvent.class);
            if ((Boolean) perfResult[0]) {
                return (StreamFinalPullStatEvent) perfResult[1];
            }
        }
        long sessionId = liveInfo.mSessionId;
        long roomId = liveInfo.mRoomId;
        // The flag is 1 when StreamUrlUtils classifies the URL as a live-scene URL, else 0.
        int liveScene = StreamUrlUtils.isLiveSceneUrl(liveInfo.mVideoUrl) ? 1 : 0;
        List<String> resolutions = liveInfo.getResolutions();
        // The resolution join is routed through StreamUrlUtils' own hook entry. Only when that
        // hook is off does the loop below run, and a null or empty list gives an empty string.
        AFz2aModel resolutionModel = ShPerfA.perf(new Object[]{resolutions}, null, StreamUrlUtils.perfEntry, true, 6, new Class[]{List.class}, String.class);
        String resolution;
        if (resolutionModel.on) {
            resolution = (String) resolutionModel.result;
        } else if (resolutions != null && resolutions.size() != 0) {
            // joins all resolutions into a single string
            resolution = "";
            for (int i = 0; i < resolutions.size(); i++) {
                // Both branches append with no separator, so ["720p","1080p"] becomes "720p1080p".
                if (!TextUtils.isEmpty(resolution)) {
                    resolution = resolution + "" + resolutions.get(i);
                } else {
                    resolution = resolution + resolutions.get(i);
                }
            }
        } else {
            resolution = "";
        }
        // Costs are measured from getStartPlayTime and clamped at 0. A first frame at 1500 with a
        // start at 1000 gives 500; a first-frame time still at 0 gives a negative difference that
        // becomes 0. overall_succ_cost reuses this value as an int.
        long firstFrameCost = Math.max((liveInfo.mFirstFrameTime - liveInfo.getStartPlayTime()), 0);
        long connSucceedCost = Math.max((liveInfo.connSucceedTime - liveInfo.getStartPlayTime()), 0);
        String decodeMethod = String.valueOf(liveInfo.getDecodeMethod());
        String videoEnhancementStat = liveInfo.getVideoEnhancementStat();
        // start_time comes from getFirstStartPlayTime, not from the getStartPlayTime base used for
        // the costs above.
        long startPlayTime = liveInfo.getFirstStartPlayTime();
        long endPlayTime = liveInfo.getEndPlayTime();
        String traceId = liveInfo.getTraceId();
        String accelRecord = null;
        // Strategy 1 stores raw (marker, timestamp) pairs that are encoded as JSON here. Strategy
        // 2 already holds a report string, and any other value leaves accel_record null.
        if (liveInfo.accelStrategy == 1) {
            accelRecord = parseAccelRecord(liveInfo.getAccelRecord());
        } else if (liveInfo.accelStrategy == 2) {
            accelRecord = liveInfo.getAccelReportInfo();
        }
        // Decoder-pool counts come from a static MMCMediaPlayer call rather than from liveInfo; a
        // null result reports 0 for all three counts.
        RepeatReportTask.ReportData decoderPoolData = MMCMediaPlayer.getDecoderPoolReportInfo();

        // leave_lag_wait_start falls back to the end-play time when no positive loading start was
        // recorded, and x_cache is sent as empty rather than null.
        StreamFinalPullStatEvent.Builder builder = new StreamFinalPullStatEvent.Builder()
                .session_id(String.valueOf(sessionId))
                .video_url(liveInfo.mVideoUrl)
                .room_id(String.valueOf(roomId))
                .server_ip(liveInfo.mServerIp)
                .first_frame_cost(firstFrameCost)
                .start_time(startPlayTime)
                .end_time(endPlayTime)
                .success(liveInfo.success)
                .live_scene(liveScene)
                .sdk_init_cost(liveInfo.getSdkInitCost())
                .conn_succeed_cost(connSucceedCost)
                .try_cnt(liveInfo.retryCount)
                .block_cnt(liveInfo.blockCnt)
                .interrupt_cnt(liveInfo.getInterruptCnt())
                .block_duration(liveInfo.blockTime)
                .content_delay(liveInfo.getContentDelay())
                .resolution(resolution)
                .codec_type(StreamUrlUtils.getCodecType(liveInfo.mVideoUrl))
                .decode_method(decodeMethod)
                .video_enhancement_stat(videoEnhancementStat)
                .try_cnt_before_first_succ(liveInfo.getRetryCountBeforeSucc())
                .overall_succ_cost((int)firstFrameCost)
                .end_stage(liveInfo.getCurrentState())
                .play_type(liveInfo.getFirstLiveUrlType())
                .user_click_time(liveInfo.userClickTime)
                .first_frame_render_time(liveInfo.mFirstFrameTime)
                .picture_display_time(liveInfo.pictureDisplayTime)
                .second_page_route_time(liveInfo.secondPageRouteTime)
                .pause_before_first_frame(liveInfo.pauseBeforeFirstFrame)
                .accel_record(accelRecord)
                .x_cache(liveInfo.xCache != null ? liveInfo.xCache : "")
                .first_start_Play_cost(liveInfo.firstStartPlayCost)
                .first_buffering_cost(liveInfo.firstBufferingCost)
                .first_block_timestamp(liveInfo.firstBlockTimestamp)
                .start_pts(liveInfo.startPts)
                .expect_start_pts(liveInfo.expectStartPts)
                .hit_decoder_pool(liveInfo.hitDecoderPool)
                .recv_first_frame_time(liveInfo.recvFirstFrameTime)
                .create_success_decoder_count(decoderPoolData == null ? 0 : decoderPoolData.decoderPoolCreateSuccessCount)
                .create_fail_decoder_count(decoderPoolData == null ? 0 : decoderPoolData.decoderPoolCreateFailedCount)
                .release_no_use_decoder_count(decoderPoolData == null ? 0 : decoderPoolData.releaseUnusedDecoderCount)
                .recv_first_frame_pkt_time(liveInfo.recvFirstFramePktTime)
                .retry_pull_cnt_array(liveInfo.retryPullCntArray)
                .retry_pull_recovry_start_array(liveInfo.retryPullRecovryStartArray)
                .retry_pull_recovry_end_array(liveInfo.retryPullRecovryEndArray)
                .retry_render_recovry_start_array(liveInfo.retryRenderRecovryStartArray)
                .retry_render_recovry_end_array(liveInfo.retryRenderRecovryEndArray)
                .retry_leaver_cnt(liveInfo.retryCountBetweenInterrupt)
                .leave_lag_wait_start(liveInfo.loadingStartTime > 0 ? liveInfo.loadingStartTime : liveInfo.getEndPlayTime());
        StreamFinalPullStatEvent streamFinalPullStatEvent = builder.build();
        return streamFinalPullStatEvent;
    }

    /**
     * Encodes accel on/off markers as a JSON array of begin_ts/end_ts intervals, with -1 for a
     * missing side. For example, [(1,100),(0,250),(0,400)] reads 1 at index 0, takes 250 from the
     * next pair as its end and jumps to index 2. It then reads a lone 0 there, giving one interval
     * 100 to 250 and one interval -1 to 400.
     */
    private String parseAccelRecord(List<Pair<Integer, Long>> accelRecord) {
        if (ShPerfC.checkNotNull(perfEntry) && ShPerfC.on(new Object[]{accelRecord}, this, perfEntry, false, 5, new Class[]{List.class}, String.class)) {
            return (String) ShPerfC.perf(new Object[]{accelRecord}, this, perfEntry, false, 5, new Class[]{List.class}, String.class);
        }
        if (accelRecord.isEmpty()) {
            return "";
        }
        JSONArray intervalArray = new JSONArray();
        try {
            int i = 0;
            while (i < accelRecord.size()) {
                Pair s2p = accelRecord.get(i);
                JSONObject interval = new JSONObject();
                if ((int) s2p.first == 1) {
                    interval.put("begin_ts", s2p.second);
                    // The pair after a start marker is taken as its end whatever that pair's
                    // marker is; a trailing start with nothing after it ends at -1.
                    if ((i + 1) < accelRecord.size()) {
                        Pair s2pNext = accelRecord.get(i + 1);
                        interval.put("end_ts", s2pNext.second);
                    } else {
                        interval.put("end_ts", -1);
                    }
                    i = i + 2;
                } else if ((int) s2p.first == 0) {
                    interval.put("begin_ts", -1);
                    interval.put("end_ts", s2p.second);
                    i = i + 1;
                } else {
                    // Any marker other than 0 or 1 empties the caller's list and returns an empty
                    // string, discarding intervals already built.
                    accelRecord.clear();
                    return "";
                }
                intervalArray.put(interval);
            }
            return intervalArray.toString();
        } catch (Throwable throwable) {
            return "";
        }
    }

    @Override
    public Message rebuildEvent(Header header, Message body, @NonNull LiveInfoEntity liveInfo) {
        IAFz3z perfEntry = SZTrackingStreamPullFinalResultEventCreator.perfEntry;
        if (perfEntry != null) {
            Object[] perfResult = ShPerfB.perf(new Object[]{header, body, liveInfo}, this, perfEntry, false, 7, new Class[]{Header.class, Message.class, LiveInfoEntity.class}, Message.class);
            if ((Boolean) perfResult[0]) {
                return (Message) perfResult[1];
            }
        }
        // The cached body is cast to StreamFinalPullStatEvent; a body of any other type throws
        // ClassCastException.
        return rebuildEvent(header, (StreamFinalPullStatEvent) body, liveInfo);
    }


    /**
     * Fills only blank fields from liveInfo, so values captured at build time win over current
     * ones. For example, a cached room_id "42" stays even if mRoomId has since changed.
     */
    public Message rebuildEvent(Header header, StreamFinalPullStatEvent body, @NonNull LiveInfoEntity liveInfo) {
        AFz2aModel model = ShPerfA.perf(new Object[]{header, body, liveInfo}, this, perfEntry, false, 6, new Class[]{Header.class, StreamFinalPullStatEvent.class, LiveInfoEntity.class}, Message.class);
        if (model.on) {
            return (Message) model.result;
        }
        final StreamFinalPullStatEvent.Builder builder = new StreamFinalPullStatEvent.Builder(body);
        if (TextUtils.isEmpty(builder.video_url)) {
            builder.video_url = liveInfo.mVideoUrl;
        }
        if (TextUtils.isEmpty(builder.server_ip)) {
            builder.server_ip = liveInfo.mServerIp;
        }
        if (TextUtils.isEmpty(builder.room_id)) {
            builder.room_id = String.valueOf(liveInfo.mRoomId);
        }
        return buildEvent(header, builder.build());
    }

    @Override
    public Message buildBody(@NonNull LiveInfoEntity liveInfo) {
        // Without an active hook, no standalone body is made and null is returned; bodies for this
        // event come from buildCacheEntity.
        if (ShPerfC.checkNotNull(perfEntry) && ShPerfC.on(new Object[]{liveInfo}, this, perfEntry, false, 2, new Class[]{LiveInfoEntity.class}, Message.class)) {
            return (Message) ShPerfC.perf(new Object[]{liveInfo}, this, perfEntry, false, 2, new Class[]{LiveInfoEntity.class}, Message.class);
        }
        return null;
    }
}
