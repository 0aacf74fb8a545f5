/*
 * Collects performance data for live-stream playback and broadcasting and turns it into tracking
 * events. Player and broadcaster code push values into an UploadField kept in sessionFieldMap,
 * keyed by session id. Two FirstFrameUploadField slots, one for the full-screen player and one for
 * the other player, hold first-frame stage timestamps and their own copy of the stream details.
 * The audience path is: create the session record, fill it through the update methods and bundle
 * callbacks, then let updatePlayStatusFieldData store the first status, send streaming_play and
 * possibly close the first-frame slot. All state sits in this singleton's mutable fields with no
 * synchronization, and most entry points catch Throwable and log it so tracking errors stay inside
 * this object.
 */
package com.dalveren.live.livestreaming.feature.tracking

import android.content.Context
import android.os.Bundle
import android.os.SystemClock
import android.text.TextUtils
import androidx.annotation.Keep
import com.google.gson.JsonObject
import com.dalveren.live.livestreaming.ImageLoaderHolder
import com.dalveren.live.livestreaming.anchor.entity.LiveStreamingParam
import com.dalveren.live.livestreaming.audience.AudienceSessionTracker
import com.dalveren.live.livestreaming.audience.ReportFilter
import com.dalveren.live.livestreaming.audience.WatchIdGenerator
import com.dalveren.live.livestreaming.log.LiveLogger
import com.dalveren.live.livestreaming.sztracking.UpLoadEventEntity
import com.dalveren.live.livestreaming.util.CurrencyUtils
import com.dalveren.live.livestreaming.util.LiveContextHolder
import com.dalveren.live.livestreaming.util.shopee.ShopeeRegionUtils
import java.lang.ref.WeakReference
import java.util.EnumMap
import java.util.HashMap
import java.util.regex.Pattern

/**
 * Process-wide singleton. Every caller shares the maps and slots below, and a session entry stays
 * in sessionFieldMap until clearSession removes it.
 */
object PerfTrackingManager {

    /**
     * Keys for updateAnchorLongField, updateAnchorStringField and getAnchorLongField. The string
     * setter handles state, push_url and cdn. The long setter handles the ids, click timestamps,
     * fps and drop. The getter reads only click_go_live_timestamp, and other keys fall to no-op or
     * zero branches.
     */
    @Keep
    enum class AnchorField {
        state,
        streamer_id,
        ctx_streaming_id,
        click_next_timestamp,
        click_go_live_timestamp,
        push_url,
        drop,
        fps,
        cdn
    }

    /**
     * Keys for the audience setters and getters. Each method handles only its own subset. Keys
     * outside that subset are ignored by setters, and getters return "" or 0 for them.
     */
    @Keep
    enum class PlayerField {
        resolution,
        bitrate,
        fps,
        textureFps,
        renderFps,
        downSpeed,
        codec_type,
        hostTime,
        guestTime,
        streamerId,
        cdn,
        mediaId,
        callPlayTimestamp,
        cpu,
        mpd,
        videoUrl,
        retryCount,
        player_start_timestamp,
        begin_connect,
        connect_success,
        first_package,
        first_frame
    }

    /**
     * The chosen constant's name becomes UploadField.state and is sent as the "state" value.
     * updatePlayStatusFieldData treats none as a first status that is recorded but never reported.
     */
    @Keep
    enum class AudiencePlayerStatus { succ, fail, closed, cancelled, none }

    /**
     * Keys of FirstFrameUploadField.stageTimestamps. Only click is written by this object itself,
     * at audience launch. getFirstFrameAllTime reads click and c.
     */
    @Keep
    enum class Stage { click, a, b, c, all }

    /**
     * One frame-rate sample. updateAudienceFpsAndCnt adds each component to the running sums only
     * when it is above zero.
     */
    @Keep
    class FpsField(@JvmField var fps: Int, @JvmField var textureFps: Float, @JvmField var renderFps: Float)

    /**
     * Identity fields appended to every audience report. The getters below fill an unset value
     * from LiveContextHolder on first read and store it, so later changes in the holder are not
     * seen by that record.
     */
    @Keep
    class CommonField {
        @JvmField var ctxFromSource: String? = null
        @JvmField var ctxStreamingId: Long = 0
        @JvmField var streamerId: Long = 0
        @JvmField var isFullScreenMode: Boolean = false
        @JvmField var watchId: String? = null

        /**
         * An empty or null source counts as unset. Code that reads the field directly instead of
         * calling this getter gets no fallback.
         */
        internal fun getCtxFromSource(): String? {
            if (TextUtils.isEmpty(this.ctxFromSource)) {
                this.ctxFromSource = LiveContextHolder.getInstance().getFromSource()
            }
            return this.ctxFromSource
        }

        /**
         * Zero or a negative id counts as unset. createAudienceTrackingObject sets this to the
         * session id, so audience records rarely use the fallback.
         */
        internal fun getCtxStreamingId(): Long {
            if (this.ctxStreamingId <= 0) {
                this.ctxStreamingId = LiveContextHolder.getInstance().streamingId
            }
            return this.ctxStreamingId
        }

        /**
         * Same lazy fallback as the streaming id. Values at or below zero are replaced by the
         * holder's streamer id and cached.
         */
        internal fun getStreamerId(): Long {
            if (this.streamerId <= 0) {
                this.streamerId = LiveContextHolder.getInstance().streamerId
            }
            return this.streamerId
        }
    }

    /**
     * Per-session record for both audience playback and anchor streaming. Numeric fields start at
     * -1 or 0 to mean "not received yet", and the reports send those sentinels unchanged when
     * nothing arrived.
     */
    @Keep
    class UploadField {
        @JvmField var sessionId: Long = 0
        @JvmField var duration: Long = 0
        @JvmField var commonField = CommonField()
        @JvmField var videoUrl: String? = null
        @JvmField var mpd: String? = ""
        @JvmField var cdn: String? = null
        /**
         * Minus one means no media id has arrived. receiveFirstFrameData and onRcvDynamicQuality
         * can also write -1 back when their input lacks one.
         */
        @JvmField var mediaId: Long = -1
        @JvmField var isWifi: Boolean = false
        /**
         * Nullable so that null can mean "not recorded". updateFirstFrameEntryWithUrl writes only
         * while this is null, so the first value it receives is kept.
         */
        @JvmField var entryWithPlayUrl: Boolean? = null

        @JvmField var codecType: Int = -1
        /************** anchor **************/
        @JvmField var state: String? = null
        @JvmField var failCode: Int = 0
        @JvmField var failMsg: String? = null

        /************** audience **************/
        @JvmField var isFirstStreaming: Boolean = false
        @JvmField var videoResolution: String? = null
        @JvmField var bitRate: Int = -1
        @JvmField var fps: Int = -1
        /**
         * fps holds the sum of samples and fpsCnt their count. getAudienceLongField divides them,
         * for example samples 30, 24 and 27 give sum 81, count 3 and average 27. Anchor code
         * writes fps directly instead.
         */
        @JvmField var fpsCnt: Int = 0
        @JvmField var textureFps: Float = -1f
        /**
         * Running sum count for textureFps, used the same way as fpsCnt but with float division in
         * the getter.
         */
        @JvmField var textureFpsCount: Int = 0

        @JvmField var renderFps: Float = -1f
        /**
         * Running sum count for renderFps, averaged in getAudienceLongField just like textureFps.
         */
        @JvmField var renderFpsCount: Int = 0

        @JvmField var downSpeed: Int = -1
        @JvmField var hostTime: Long = -1
        @JvmField var guestTime: Long = -1
        /**
         * Uptime milliseconds at which play was requested. Zero means unset.
         * updatePlayStatusFieldData measures play duration against SystemClock.uptimeMillis from
         * this point.
         */
        @JvmField var callPlayTimestamp: Long = 0
        @JvmField var lagDuration: Long = 0
        @JvmField var accountType: String? = null
        /**
         * Minus one means unset. After a retry success is reported, updatePlayStatusFieldData sets
         * this to 0, and from then on updateAudienceLongField ignores further retryCount values.
         */
        @JvmField var retryCount: Int = -1

        /**
         * reportStreamingPlay subtracts this from System.currentTimeMillis, so callers are
         * expected to pass wall-clock milliseconds. The four fields below are only compared with
         * each other.
         */
        @JvmField var player_start_timestamp: Long = 0
        @JvmField var beginConnect: Long = -1
        @JvmField var connectSuccess: Long = -1
        @JvmField var firstPackage: Long = -1
        @JvmField var firstFrame: Long = -1

        /************** anchor **************/
        @JvmField var pushUrl: String? = null
        /**
         * Wall-clock time of the anchor's click. reportStreamerStreamingPreview measures its
         * duration from here and skips the report while this is 0.
         */
        @JvmField var anchorClickNextTimestamp: Long = 0
        @JvmField var anchorClickGoLiveTimestamp: Long = 0
        /**
         * Anchor frame-drop value, sent as-is by reportStreamingPushLag, so it shows -1 if never
         * updated.
         */
        @JvmField var drop: Int = -1

        /**
         * Stops reportStreamingPlay from sending twice for one session. Only the retry-success
         * branch of updatePlayStatusFieldData clears it again.
         */
        @JvmField var hasReportPlayEvent: Boolean = false
        @JvmField var cpu: Int = -1

        /**
         * Held weakly so the record does not keep a Context alive. It is read only when a watch id
         * has to be generated lazily.
         */
        @JvmField var context: WeakReference<Context>? = null


        /**
         * Returns the stored watch id, or generates one when it is empty, a context reference
         * exists and sessionId is positive. The generated id is cached in commonField, so later
         * calls return the same value. Without a context or a valid session id, the stored value
         * is returned unchanged.
         */
        fun getWatchId(): String? {
            if (this.commonField == null) {
                return ""
            }

            // 支持延迟生成 watchId
            if (TextUtils.isEmpty(this.commonField.watchId)) {
                val context = this.context
                if (context != null && this.sessionId > 0) {
                    this.commonField.watchId = WatchIdGenerator.generate(context.get(), this.sessionId)
                }
            }

            return this.commonField.watchId
        }


        /**
         * Used in log and exception messages. It lists only part of the fields, so timing, retry
         * and fail-message values do not show up in logs.
         */
        override fun toString(): String {
            return "UploadField{" +
                    " commonField=" + commonField +
                    ", duration=" + duration +
                    ", videoUrl='" + videoUrl + '\''.toString() +
                    ", codecType='" + codecType + '\''.toString() +
                    ", mediaId=" + mediaId +
                    ", isWifi=" + isWifi +
                    ", entryWithPlayUrl=" + entryWithPlayUrl +
                    ", state='" + state + '\''.toString() +
                    ", failCode=" + failCode +
                    ", isFirstStreaming=" + isFirstStreaming +
                    ", videoResolution='" + videoResolution + '\''.toString() +
                    ", bitRate=" + bitRate +
                    ", fps=" + fps +
                    ", downSpeed=" + downSpeed +
                    ", hostTime=" + hostTime +
                    ", guestTime=" + guestTime +
                    ", callPlayTimestamp=" + callPlayTimestamp +
                    ", accountType='" + accountType + '\''.toString() +
                    ", pushUrl='" + pushUrl + '\''.toString() +
                    ", anchorClickNextTimestamp=" + anchorClickNextTimestamp +
                    ", anchorClickGoLiveTimestamp=" + anchorClickGoLiveTimestamp +
                    ", textureFps=" + textureFps +
                    ", renderFps=" + renderFps +
                    '}'.toString()
        }

        /**
         * Puts all three running averages back into their "no data" state, so getAudienceLongField
         * returns -1 for them until new samples arrive.
         */
        fun clearAllFps() {
            this.fps = -1
            this.fpsCnt = 0

            this.textureFps = -1f
            this.textureFpsCount = 0

            this.renderFps = -1f
            this.renderFpsCount = 0
        }

        /**
         * The first sample turns the -1 sentinel into 0 before adding. For example, with a first
         * value of 30, fps goes from -1 to 0 to 30 and the count becomes 1.
         */
        fun updateFps(value: Int) {
            if (this.fps < 0) {
                this.fps = 0
            }
            this.fps += value
            this.fpsCnt++
        }

        /**
         * Same accumulation as updateFps, for the float texture rate.
         */
        fun updateTextureFps(value: Float) {
            if (this.textureFps < 0) {
                this.textureFps = 0F
            }
            this.textureFps += value
            this.textureFpsCount++
        }

        /**
         * Same accumulation as updateFps, for the float render rate.
         */
        fun updateRenderFps(value: Float) {
            if (this.renderFps < 0) {
                this.renderFps = 0F
            }
            this.renderFps += value
            this.renderFpsCount++
        }

        /**
         * Reads the raw ctxFromSource without the getter's fallback, and lets ReportFilter decide
         * from that value.
         */
        fun isSkipReport(): Boolean {
            return this.commonField != null && ReportFilter.shouldSkip(this.commonField.ctxFromSource)
        }
    }

    /**
     * First-frame record for one player slot. sessionId 0 means the slot is not yet bound. Once
     * hadReportFirstFrame is true, the update methods leave the slot alone.
     */
    @Keep
    class FirstFrameUploadField {

        @JvmField var sessionId = 0L // 标记本字段对应的session
        @JvmField var hadReportFirstFrame = false

        /**
         * Stays null until the slot is bound to a session. Every binding path in this object then
         * sets it to true.
         */
        @JvmField var firstStreaming: Boolean? = null

        /**
         * 首帧卡点
         */
        @JvmField var stageTimestamps: EnumMap<Stage, Long?> = EnumMap(Stage::class.java)

        /**
         * A separate copy from the sessionFieldMap entry. The bundle callbacks write the same
         * values to both, but only while the slot is bound to the same session id.
         */
        @JvmField var uploadField = UploadField()


        /**
         * Returns stage c minus stage click in uptime milliseconds, or 0 when either one is
         * missing. For example, click 1000 and c 2350 give 1350.
         */
        fun getFirstFrameAllTime(): Long {
            try {
                if (stageTimestamps != null && stageTimestamps[Stage.click] != null &&
                    stageTimestamps[Stage.c] != null) {
                    return stageTimestamps[Stage.c]!! - stageTimestamps[Stage.click]!!
                }
            } catch (e: Throwable) {

            }
            return 0
        }
    }


    @JvmField var lastPlayTimestamp: Long = -1
    @JvmField var lastReportTimestamp: Long = -1
    @JvmField var reportPending: Boolean = false
    /**
     * Matches the first run of decimal digits. It is used only by parseFirstNumber.
     */
    @JvmField val digitPattern: Pattern = Pattern.compile("(\\d+)")
    /**
     * Plain HashMap keyed by session id. Entries are created by the two create methods and removed
     * only by clearSession.
     */
    @JvmField val sessionFieldMap = HashMap<Long, UploadField>()
    /**
     * Slot for the full-screen player. It is reused across sessions, because
     * prepareFirstFrameField creates it only when it is null.
     */
    @JvmField var firstFrameFieldMain: FirstFrameUploadField? = null
    /**
     * Slot for the non-full-screen player. prepareFirstFrameField replaces it with a fresh object
     * whenever it is not marked reported.
     */
    @JvmField var firstFrameFieldSub: FirstFrameUploadField? = null


    /**
     * Returns the first digit run as an int, for example "1080p" gives 1080, or -1 when there are
     * no digits. A null input or a run too large for an Int throws inside the try, for example
     * "99999999999", and also gives -1.
     */
    @JvmStatic
    fun parseFirstNumber(value: String?): Int {
        try {
            val matcher = this.digitPattern.matcher(value)
            if (matcher.find()) {
                return Integer.parseInt(matcher.group())
            }
        } catch (e: Throwable) {
            // ignore
        }
        return -1
    }

    /**
     * Drops the session's UploadField. Later setters and reports for that id return early until a
     * create method adds it again. The first-frame slots are not touched.
     */
    @JvmStatic
    fun clearSession(sessionId: Long) {
        try {
            // delete player field
            this.sessionFieldMap.remove(sessionId)
        } catch (e: Throwable) {
            LiveLogger.exception(e, "PerfTrackingManager#clearSession: $sessionFieldMap")
        }
    }

    /**
     * Resets the region helper's fromSource to its default first, so a source from an earlier
     * launch does not carry over. A null param only does this reset. When the click time is
     * missing, the current wall-clock time is written back into param, so the caller and the
     * tracker share one value.
     */
    @JvmStatic
    fun onLaunchAnchorActivity(param: LiveStreamingParam?) {
        try {
            ShopeeRegionUtils.fromSource = ShopeeRegionUtils.defaultFromSource
            if (param != null && !TextUtils.isEmpty(param.fromSource)) {
                ShopeeRegionUtils.fromSource = param.fromSource
            }

            if (param == null) {
                return
            }

            val sessionId = param.getSessionId()
            if (param.clickTimestamp <= 0) {
                param.clickTimestamp = System.currentTimeMillis()
            }
            // Creating first is required, because updateAnchorLongField returns early when no
            // entry exists. An entry that already exists is reused, so its earlier values survive.
            createAnchorTrackingObject(sessionId, ShopeeRegionUtils.fromSource, ShopeeRegionUtils.getAccountType())
            updateAnchorLongField(sessionId, AnchorField.click_next_timestamp, param.clickTimestamp)

        } catch (e: Throwable) {
            LiveLogger.exception(e, "#onLaunchAnchorActivity $param")
        }
    }

    /**
     * prepareFirstFrameField must run first, because updateFirstFrameStageTimestamp does nothing
     * when the slot is null. Passing 0 makes the click stage take the current uptime.
     */
    @JvmStatic
    fun onLaunchAudienceViewOrActivity(isFullScreen: Boolean, sessionId: Long) {
        try {
            prepareFirstFrameField(isFullScreen, sessionId)
            // 首帧卡点字段，一定要在 onLaunchAudienceViewOrActivity 里面设置首帧卡点 click 时间戳
            updateFirstFrameStageTimestamp(isFullScreen, sessionId, Stage.click, 0L)
        } catch (e: Throwable) {
            LiveLogger.exception(e, "#onLaunchAudienceViewOrActivity $isFullScreen $sessionId")
        }
    }

    /**
     * Does nothing for ids at or below zero or ids already present, so the first call's context
     * and screen mode stick for the session. The streaming id is set to the session id, which
     * keeps the CommonField getter from falling back to the context holder.
     */
    @JvmOverloads
    @JvmStatic
    fun createAudienceTrackingObject(context: Context?, sessionId: Long, isFullScreenMode: Boolean) {
        if (sessionId <= 0) {
            return
        }

        if (sessionFieldMap.containsKey(sessionId)) {
            return
        }

        val uploadField = UploadField()
        sessionFieldMap[sessionId] = uploadField
        if (uploadField.commonField == null) {
            uploadField.commonField = CommonField()
        }
        uploadField.sessionId = sessionId
        uploadField.context = WeakReference<Context>(context)
        uploadField.commonField.isFullScreenMode = isFullScreenMode
        uploadField.commonField.ctxStreamingId = sessionId
    }

    /**
     * Reuses an existing entry, so playback values gathered earlier are kept. ctxFromSource and
     * accountType are overwritten on every call, even with null.
     */
    @JvmStatic
    fun createAnchorTrackingObject(sessionId: Long, ctxFromSource: String?, accountType: String?) {
        try {
            if (sessionId <= 0) {
                return
            }

            var uploadField: UploadField? = null
            if (sessionFieldMap.containsKey(sessionId)) {
                uploadField = sessionFieldMap[sessionId]
            }

            // create a new object
            if (uploadField == null) {
                uploadField = UploadField()
            }

            // ensure CommonField
            if (uploadField.commonField == null) {
                uploadField.commonField = CommonField()
            }

            // reset field obj
            sessionFieldMap[sessionId] = uploadField

            // fill common field
            uploadField.commonField.ctxFromSource = ctxFromSource
            uploadField.accountType = accountType
        } catch (e: Throwable) {
            LiveLogger.exception(e, "PerfTrackingManager#createAnchorTrackingObject $sessionFieldMap")
        }

    }

    /**
     * Requires an entry from a create method, otherwise it returns silently. Empty strings and a
     * non-positive bitrate leave earlier values in place. isFirstStreaming and isWifi are
     * overwritten on every call.
     */
    @JvmOverloads
    @JvmStatic
    fun updateAudienceFieldData(sessionId: Long, context: Context?, videoUrl: String?, mpd: String?, cdn: String?, bitRate: Int, videoResolution: String?, isFirstStreaming: Boolean, ctxFromSource: String?, watchId: String?, streamerId: Long) {

        try {
            if (sessionId <= 0) {
                return
            }

            // update player field
            val uploadField = sessionFieldMap[sessionId] ?: return

            if (!TextUtils.isEmpty(videoUrl)) {
                uploadField.videoUrl = videoUrl
            }
            if (!TextUtils.isEmpty(mpd)) {
                uploadField.mpd = mpd
            }
            if (!TextUtils.isEmpty(cdn)) {
                uploadField.cdn = cdn
            }
            uploadField.isWifi = androidx.appcompat.widget.h.y(context)

            if (bitRate > 0) {
                uploadField.bitRate = bitRate
            }
            if (!TextUtils.isEmpty(videoResolution)) {
                uploadField.videoResolution = videoResolution
            }

            uploadField.isFirstStreaming = isFirstStreaming
            // Only the first call stamps the play-request time. Later calls keep it, so the
            // duration in updatePlayStatusFieldData counts from the earliest request.
            if (uploadField.callPlayTimestamp == 0L) {
                uploadField.callPlayTimestamp = SystemClock.uptimeMillis()
            }

            // Only positive ids and non-empty strings replace the common fields. This keeps the
            // CommonField getters' fallbacks available for missing values.
            if (streamerId > 0) {
                uploadField.commonField.streamerId = streamerId
            }
            if (!TextUtils.isEmpty(ctxFromSource)) {
                uploadField.commonField.ctxFromSource = ctxFromSource
            }
            if (!TextUtils.isEmpty(watchId)) {
                uploadField.commonField.watchId = watchId
            }
        } catch (e: Throwable) {
            LiveLogger.exception(e, "PerfTrackingManager#updateAudienceFieldData: $sessionFieldMap")
        }

    }

    /**
     * Writes only to the chosen slot, and only when that slot is bound to this session and not yet
     * reported. With onlyFP all three values are written as given, even null or empty, which lets
     * applyFallbackUrl clear mpd. Without onlyFP only non-empty values replace old ones.
     */
    @JvmOverloads
    @JvmStatic
    fun updateFirstFrameFieldData(isFullScreen: Boolean, sessionId: Long, context: Context?, videoUrl: String?, mpd: String?, cdn: String?, onlyFP: Boolean) {
        try {
            if (sessionId <= 0) {
                return
            }
            val audienceUploadField = if (isFullScreen) {
                firstFrameFieldMain
            } else {
                firstFrameFieldSub
            }
            audienceUploadField?.let {
                if (it.sessionId == sessionId && it.uploadField != null && !it.hadReportFirstFrame) {
                    if (onlyFP) {
                        it.uploadField.mpd = mpd
                        it.uploadField.cdn = cdn
                        it.uploadField.videoUrl = videoUrl
                    } else {
                        if (!TextUtils.isEmpty(videoUrl)) {
                            it.uploadField.videoUrl = videoUrl
                        }
                        if (!TextUtils.isEmpty(mpd)) {
                            it.uploadField.mpd = mpd
                        }
                        if (!TextUtils.isEmpty(cdn)) {
                            it.uploadField.cdn = cdn
                        }
                    }
                    it.uploadField.isWifi = androidx.appcompat.widget.h.y(context)
                }
            }
        } catch (e: Throwable) {
            LiveLogger.exception(e, buildSessionDescription(sessionId, isFullScreen))
        }

    }

    /**
     * A slot that is still unbound gets bound to this session first. Each stage keeps its first
     * timestamp, and later calls for the same stage return early. A null timestamp throws at the
     * non-null assertion, which is caught and logged, so nothing is stored. A value at or below
     * zero becomes the current uptime.
     */
    @JvmOverloads
    @JvmStatic
    fun updateFirstFrameStageTimestamp(isFullScreen: Boolean, sessionId: Long, stage: Stage,
                                       timestamp: Long?) {
        try {
            val audienceUploadField = if (isFullScreen) {
                firstFrameFieldMain
            } else {
                firstFrameFieldSub
            }
            // Stages are stored for whatever session the slot is bound to. The slot's session id
            // is not compared with the argument here.
            audienceUploadField?.let {
                if (it.sessionId == 0L && sessionId > 0) {
                    it.sessionId = sessionId
                    it.firstStreaming = true
                }
            }
            audienceUploadField?.stageTimestamps?.let {
                if (it[stage] != null) {
                    return
                }
                var realTime = timestamp!!
                if (realTime <= 0) {
                    realTime = SystemClock.uptimeMillis()
                }
                audienceUploadField.stageTimestamps[stage] = realTime
            }
        } catch (e: Throwable) {
            LiveLogger.exception(e, buildSessionDescription(sessionId, isFullScreen))
        }

    }

    /**
     * Stores the value exactly as given, including null or empty, unlike updateAudienceFieldData.
     * Only resolution, cdn, mpd and videoUrl are handled.
     */
    @JvmOverloads
    @JvmStatic
    fun updateAudienceStringField(sessionId: Long, field: PlayerField, value: String?) {
        try {
            if (sessionId <= 0) {
                return
            }
            val uploadField = sessionFieldMap[sessionId] ?: return
            if (field == PlayerField.resolution) {
                uploadField.videoResolution = value
            } else if (field == PlayerField.cdn) {
                uploadField.cdn = value
            } else if (field == PlayerField.mpd) {
                uploadField.mpd = value
            } else if (field == PlayerField.videoUrl) {
                uploadField.videoUrl = value
            }
        } catch (e: Throwable) {
            LiveLogger.exception(e,
                "PerfTrackingManager#updateAudienceStringField: $sessionFieldMap")
        }
    }

    /**
     * Dispatches on the key. Most keys overwrite the stored value, but codec_type keeps the first
     * positive value and callPlayTimestamp ignores the argument and stamps the current uptime only
     * when unset.
     */
    @JvmOverloads
    @JvmStatic
    fun updateAudienceLongField(sessionId: Long, field: PlayerField, value: Long) {
        try {
            if (sessionId <= 0) {
                return
            }
            val uploadField = sessionFieldMap[sessionId] ?: return

            when (field) {
                // toInt keeps only the low 32 bits, so values beyond the Int range come out
                // wrapped.
                PlayerField.bitrate -> uploadField.bitRate = value.toInt()
                PlayerField.downSpeed -> uploadField.downSpeed = value.toInt()
                PlayerField.hostTime -> uploadField.hostTime = value
                PlayerField.guestTime -> uploadField.guestTime = value
                PlayerField.codec_type -> if (uploadField.codecType <= 0 && value > 0) {
                    uploadField.codecType = value.toInt()
                }
                PlayerField.cpu -> uploadField.cpu = value.toInt()
                PlayerField.streamerId -> uploadField.commonField.streamerId = value
                // The round trip through Int truncates large ids. For example, 4294967297 is
                // stored as 1, while -1 stays -1.
                PlayerField.mediaId -> uploadField.mediaId = value.toInt().toLong()
                PlayerField.callPlayTimestamp -> if (uploadField.callPlayTimestamp <= 0) {
                    //被调起时间戳有效
                    uploadField.callPlayTimestamp = SystemClock.uptimeMillis()
                }
                // Once retryCount is 0, which updatePlayStatusFieldData sets after a retry success
                // is reported, further updates are dropped and it stays 0.
                PlayerField.retryCount -> {
                    if (uploadField.retryCount == 0) {
                        return
                    }
                    uploadField.retryCount = value.toInt()
                }
                // The next five keys store raw timestamps. reportStreamingPlay later turns them
                // into the stage durations.
                PlayerField.player_start_timestamp -> uploadField.player_start_timestamp = value
                PlayerField.begin_connect -> uploadField.beginConnect = value
                PlayerField.connect_success -> uploadField.connectSuccess = value
                PlayerField.first_package -> uploadField.firstPackage = value
                PlayerField.first_frame -> uploadField.firstFrame = value
                else -> {
                }
            }
        } catch (e: Throwable) {
            LiveLogger.exception(e, "PerfTrackingManager#updateAudienceLongField: $sessionFieldMap")
        }
    }

    /**
     * For full screen, an existing unreported slot is kept with its binding and timestamps, and a
     * slot is created only when none exists. For the other player, an unreported or missing slot
     * is replaced by a fresh one. A slot already marked reported is left unchanged in both cases.
     * A new slot is bound only for a positive session id.
     */
    @JvmOverloads
    @JvmStatic
    fun prepareFirstFrameField(isFullScreen: Boolean, sessionId: Long) {
        try {
            if (isFullScreen) {
                if (firstFrameFieldMain == null || !firstFrameFieldMain!!.hadReportFirstFrame) {
                    if (firstFrameFieldMain == null) {
                        firstFrameFieldMain = FirstFrameUploadField()
                    }
                    firstFrameFieldMain?.let {
                        if (it.sessionId == 0L && sessionId > 0) {
                            it.sessionId = sessionId
                            it.firstStreaming = true
                        }
                    }
                }
            } else {
                if (firstFrameFieldSub == null || !firstFrameFieldSub!!.hadReportFirstFrame) {
                    val subField = FirstFrameUploadField()
                    firstFrameFieldSub = subField
                    if (subField.sessionId == 0L && sessionId > 0) {
                        subField.sessionId = sessionId
                        subField.firstStreaming = true
                    }
                }
            }
        } catch (e: Throwable) {
            LiveLogger.exception(e, buildSessionDescription(sessionId, isFullScreen))
        }

    }

    /**
     * Ignores a reported slot and keeps the first value stored. The slot's session id is not
     * checked.
     */
    @JvmOverloads
    @JvmStatic
    fun updateFirstFrameEntryWithUrl(isFullScreen: Boolean, entryWithPlayUrl: Boolean) {
        try {
            val audienceUploadField = if (isFullScreen) {
                firstFrameFieldMain
            } else {
                firstFrameFieldSub
            }

            audienceUploadField?.let {
                if (it.hadReportFirstFrame) {
                    return
                }
            }

            if (audienceUploadField != null && audienceUploadField.uploadField.entryWithPlayUrl == null) {
                audienceUploadField.uploadField.entryWithPlayUrl = entryWithPlayUrl
            }
        } catch (e: Throwable) {
            LiveLogger.exception(e,
                "#updateFirstFrameEntryWithUrl $isFullScreen $entryWithPlayUrl")
        }

    }

    /**
     * The first status stored for a session decides what gets reported. Later statuses only matter
     * for a success after retries. failCode and failMsg are overwritten on every call, even when
     * nothing is reported.
     */
    @JvmOverloads
    @JvmStatic
    fun updatePlayStatusFieldData(sessionId: Long, failCode: Int, failMsg: String?, status: AudiencePlayerStatus, pluginDuration: Long) {
        try {
            val uploadField = sessionFieldMap[sessionId] ?: return

            // A plugin-supplied duration wins. Otherwise the duration is uptime since the play
            // request, for example request at 5000 and now 7300 gives 2300. If callPlayTimestamp
            // was never set, the result is the whole device uptime, which reportStreamingPlay
            // drops once it exceeds 100000.
            if (pluginDuration > 0) {
                uploadField.duration = pluginDuration
            } else {
                uploadField.duration = SystemClock.uptimeMillis() - uploadField.callPlayTimestamp
            }
            uploadField.failCode = failCode
            uploadField.failMsg = if (TextUtils.isEmpty(failMsg)) "" else failMsg

            // First status: none closes the first-frame slot without reporting. Any other status
            // is reported, and anything except succ also closes the slot.
            if (TextUtils.isEmpty(uploadField.state)) { //如果是首次上报
                uploadField.state = status.name
                if (status == AudiencePlayerStatus.none) { // 上报首次播放非播放状态不上报，且需关闭首帧卡点数据上报
                    clearFullScreenFirstFrameSession(sessionId)
                } else { //上报失败/成功状态
                    reportStreamingPlay(sessionId)
                    if (status != AudiencePlayerStatus.succ) {
                        clearFullScreenFirstFrameSession(sessionId)
                    }
                }
            } else if (status == AudiencePlayerStatus.succ) { //如果实际发生了重试,且重试成功
                if (uploadField.retryCount > 0) {
                    uploadField.state = status.name
                    uploadField.hasReportPlayEvent = false
                    reportStreamingPlay(sessionId) //再次上报，覆盖
                    uploadField.retryCount = 0  //及时清理
                }
            }
        } catch (e: Throwable) {
            LiveLogger.exception(e, "PerfTrackingManager#updatePlayStatusFieldData: $sessionFieldMap")
        }

    }

    /**
     * Reports a status with fail code 0 and an empty message. Duration falls back to the uptime
     * since the play request.
     */
    @JvmOverloads
    @JvmStatic
    fun updatePlayStatus(sessionId: Long, status: AudiencePlayerStatus) {
        updatePlayStatusFieldData(sessionId, 0, "", status, 0)
    }

    /**
     * Shortcut for a failure status with the given code and message, with the duration measured
     * from callPlayTimestamp.
     */
    @JvmOverloads
    @JvmStatic
    fun updatePlayFailed(sessionId: Long, failCode: Int, failMsg: String?) {
        updatePlayStatusFieldData(sessionId, failCode, failMsg, AudiencePlayerStatus.fail, 0)
    }

    /**
     * Adds each positive component to its running sum and count. Zero or negative parts are
     * skipped, so FpsField(0, 29.5f, 30f) changes only the texture and render averages.
     */
    @JvmOverloads
    @JvmStatic
    fun updateAudienceFpsAndCnt(sessionId: Long, fpsField: FpsField) {
        try {
            if (sessionId <= 0) {
                return
            }
            val uploadField = sessionFieldMap[sessionId] ?: return
            fpsField.fps.let {
                if (it > 0) {
                    uploadField.updateFps(it)
                }
            }

            fpsField.textureFps.let {
                if (it > 0) {
                    uploadField.updateTextureFps(it)
                }
            }

            fpsField.renderFps.let {
                if (it > 0) {
                    uploadField.updateRenderFps(it)
                }
            }
        } catch (e: Throwable) {
            LiveLogger.exception(e, "PerfTrackingManager#updateAudienceFpsAndCnt: $sessionFieldMap")
        }
    }

    /**
     * Returns "" for an invalid id, a missing session or an unsupported key. A field that was
     * stored as null comes back as null.
     */
    @JvmOverloads
    @JvmStatic
    fun getAudienceStringField(sessionId: Long, field: PlayerField): String? {
        try {
            if (sessionId <= 0) {
                return ""
            }
            val uploadField = sessionFieldMap[sessionId] ?: return ""
            when (field) {
                PlayerField.resolution -> return uploadField.videoResolution
                PlayerField.cdn -> return uploadField.cdn
                PlayerField.videoUrl -> return uploadField.videoUrl
                PlayerField.mpd -> return uploadField.mpd
                else -> return ""
            }
        } catch (e: Throwable) {
            LiveLogger.exception(e, "PerfTrackingManager#getAudienceStringField: $sessionFieldMap")
        }
        return ""
    }

    /**
     * Averages are rebuilt from sums and counts. fps uses integer division, so 80 / 3 gives 26.
     * The float rates are truncated by toLong, so 59.8 / 2 gives 29. Missing data yields -1. An
     * unset guestTime returns the current wall-clock time. Unsupported keys return 0.
     */
    @JvmOverloads
    @JvmStatic
    fun getAudienceLongField(sessionId: Long, field: PlayerField): Long {
        try {
            if (sessionId <= 0) {
                return 0L
            }
            val uploadField = sessionFieldMap[sessionId] ?: return 0L
            when (field) {
                PlayerField.bitrate -> return uploadField.bitRate.toLong()
                PlayerField.fps -> return if (uploadField.fps <= 0 || uploadField.fpsCnt <= 0) {
                    -1
                } else (uploadField.fps / uploadField.fpsCnt).toLong()
                PlayerField.textureFps -> return if (uploadField.textureFps <= 0 || uploadField.textureFpsCount <= 0) {
                    -1
                } else (uploadField.textureFps / uploadField.textureFpsCount).toLong()
                PlayerField.renderFps -> return if (uploadField.renderFps <= 0 || uploadField.renderFpsCount <= 0) {
                    -1
                } else (uploadField.renderFps / uploadField.renderFpsCount).toLong()
                PlayerField.downSpeed -> return uploadField.downSpeed.toLong()
                PlayerField.hostTime -> return uploadField.hostTime
                PlayerField.guestTime -> return if (uploadField.guestTime <= 0) System.currentTimeMillis() else uploadField.guestTime
                PlayerField.codec_type -> return uploadField.codecType.toLong()
                PlayerField.cpu -> return uploadField.cpu.toLong()
                else -> return 0L
            }
        } catch (e: Throwable) {
            LiveLogger.exception(e, "PerfTrackingManager#getAudienceLongField: $sessionFieldMap")
        }

        return 0L
    }

    /**
     * Missing keys or a null bundle give -1 for every value. mediaId is always written, even as
     * -1. bitrate and downSpeed are written only when at least zero, and codec only when positive.
     * Each value goes to the session entry and, when the slot is bound to the same session, to the
     * first-frame copy.
     */
    @JvmOverloads
    @JvmStatic
    fun receiveFirstFrameData(isFullScreen: Boolean, sessionId: Long, bundle: Bundle?) {
        try {

            val mediaIdTmp = bundle?.getDouble("media_id", -1.0)?.toInt() ?: -1
            val bitRateTmp = bundle?.getDouble("bit_rate", -1.0)?.toInt() ?: -1
            val downSpeedTmp = bundle?.getDouble("down_speed", -1.0)?.toInt() ?: -1
            val codingType = bundle?.getInt("coding_type", -1) ?: -1

            val audienceUploadField = if (isFullScreen) {
                firstFrameFieldMain
            } else {
                firstFrameFieldSub
            }

            updateAudienceLongField(sessionId, PlayerField.mediaId, mediaIdTmp.toLong())
            audienceUploadField?.let {
                if (it.sessionId == sessionId && it.uploadField != null) {
                    it.uploadField.mediaId = mediaIdTmp.toLong()
                }
            }

            if (bitRateTmp >= 0) {
                updateAudienceLongField(sessionId, PlayerField.bitrate, bitRateTmp.toLong())
                audienceUploadField?.let {
                    if (it.sessionId == sessionId && it.uploadField != null) {
                        it.uploadField.bitRate = bitRateTmp
                    }
                }
            }
            if (downSpeedTmp >= 0) {
                updateAudienceLongField(sessionId, PlayerField.downSpeed, downSpeedTmp.toLong())
                audienceUploadField?.let {
                    if (it.sessionId == sessionId && it.uploadField != null) {
                        it.uploadField.downSpeed = downSpeedTmp
                    }
                }
            }

            // The session entry keeps its first positive codec through updateAudienceLongField,
            // while the first-frame copy is overwritten directly with this value.
            if (codingType > 0) {
                updateAudienceLongField(sessionId, PlayerField.codec_type, codingType.toLong())
                audienceUploadField?.let {
                    if (it.sessionId == sessionId && it.uploadField != null) {
                        it.uploadField.codecType = codingType
                    }
                }
            }

            // && binds tighter than ||, so this returns when all four values are present and
            // non-zero, or when the bundle is null. For example, media 12, bitrate 0, speed 300
            // and codec 1 fall through.
            if (mediaIdTmp != 0 && bitRateTmp != 0 && downSpeedTmp != 0 && codingType > 0 || bundle == null) {
                return
            }
        } catch (e: Throwable) {
            LiveLogger.exception(e, "#receiveFirstFrameData $sessionId bundle $bundle")
            return
        }
        // only reached when the first frame data is incomplete
        try {
            ImageLoaderHolder.getInstance()
        } catch (e: Throwable) {
        }

    }

    /**
     * Marks whichever slot, main or sub, is bound to this session as reported. After that, the
     * first-frame update methods skip it.
     */
    @JvmStatic
    fun clearFullScreenFirstFrameSession(sessionId: Long) {
        try {
            firstFrameFieldMain?.let {
                if (it.sessionId == sessionId) {
                    it.hadReportFirstFrame = true
                }
            }
            firstFrameFieldSub?.let {
                if (it.sessionId == sessionId) {
                    it.hadReportFirstFrame = true
                }
            }
        } catch (e: Throwable) {
            LiveLogger.error("#clearFullScreenFirstFrameSession: $e")
        }
    }

    /**
     * Needs a stored click time. The duration is wall-clock time since that click, for example
     * click 1000000 and now 1004500 give 4500. Zero or negative results are logged and dropped.
     */
    @JvmStatic
    fun reportStreamerStreamingPreview(sessionId: Long) {
        try {
            if (sessionId <= 0) {
                return
            }
            val uploadField = sessionFieldMap[sessionId] ?: return
            val duration = System.currentTimeMillis() - uploadField.anchorClickNextTimestamp
            if (duration <= 0 || uploadField.anchorClickNextTimestamp <= 0) {
                LiveLogger.warn("#reportStreamerStreamingPreview param warning $duration")
                return
            }

            val upLoadEntity = UpLoadEventEntity()
            upLoadEntity.operation = "performance"
            upLoadEntity.page_id = ""
            upLoadEntity.page_type = "streamer_streaming_preview"
            upLoadEntity.page_section = ""
            upLoadEntity.target_type = "preview"

            val param = JsonObject()
            param.addProperty("ctx_streaming_id", LiveContextHolder.getInstance().streamingId)
            param.addProperty("state", uploadField.state)
            param.addProperty("duration", duration)
            param.addProperty("account_type", uploadField.accountType)

            param.addProperty("streamer_id", uploadField.commonField.getStreamerId())
            // Gson's addProperty replaces an existing key, so this per-session id overrides the
            // holder's value added a few lines above.
            param.addProperty("ctx_streaming_id", uploadField.commonField.getCtxStreamingId())
            param.addProperty("streamer_from_source", uploadField.commonField.getCtxFromSource())

            TrackingLogger.uploadEvent(upLoadEntity, param)
        } catch (e: Throwable) {
            LiveLogger.exception(e, "PerfTrackingManager#reportStreamerStreamingPreview $sessionFieldMap")
        }

    }

    /**
     * Sends at most one streaming_play event per session unless the retry-success path clears the
     * flag. Each stage duration is the difference of two raw timestamps, and it is sent only when
     * the earlier one is positive and the later one is greater, otherwise -1.
     */
    @JvmStatic
    fun reportStreamingPlay(sessionId: Long) {
        if (sessionId <= 0) {
            return
        }
        try {
            val uploadField = sessionFieldMap[sessionId]
            if (uploadField == null || uploadField.hasReportPlayEvent) {
                LiveLogger.warn("reportStreamingPlay", uploadField)
                return
            }

            val duration = uploadField.duration
            // Durations outside 0 to 100000 ms are dropped. This also filters out the whole-uptime
            // value produced when callPlayTimestamp was never set.
            if (duration < 0 || duration > 100000/*100s*/) {
                LiveLogger.warn("reportStreamingPlay", uploadField)
                return
            }

            val startRequestTime = uploadField.player_start_timestamp
            // Wall-clock gap from player start until this report, not until first frame. The later
            // stages chain, for example 1000, 1200, 1500, 1600 and 1700 give 200, 300, 100 and
            // 100.
            val startRequestDuration: Long = if (startRequestTime > 0) System.currentTimeMillis() - startRequestTime else -1

            val beginConnectTime = uploadField.beginConnect
            val beginConnectDuration: Long = if (startRequestTime > 0 && beginConnectTime > startRequestTime) beginConnectTime - startRequestTime else -1

            val connectSuccessTime = uploadField.connectSuccess
            val connectDuration: Long = if (beginConnectTime > 0 && connectSuccessTime > beginConnectTime) connectSuccessTime - beginConnectTime else -1

            val firstPackageTime = uploadField.firstPackage
            val packageDuration: Long = if (connectSuccessTime > 0 && firstPackageTime > connectSuccessTime) firstPackageTime - connectSuccessTime else -1

            val firstFrameTime = uploadField.firstFrame
            val firstFrameDuration: Long = if (firstPackageTime > 0 && firstFrameTime > firstPackageTime) firstFrameTime - firstPackageTime else -1
            // The flag is set before the event is built, so any later call returns early even if
            // building or uploading below throws.
            uploadField.hasReportPlayEvent = true

            val upLoadEntity = UpLoadEventEntity()
            upLoadEntity.operation = "performance"
            upLoadEntity.page_id = ""
            upLoadEntity.page_type = "streaming_room"
            upLoadEntity.page_section = ""
            upLoadEntity.target_type = "streaming_play"

            val param = TrackingLogger.Builder()
            param.json.addProperty("state", uploadField.state)
            param.json.addProperty("duration", uploadField.duration)
            param.json.addProperty("fail_code", uploadField.failCode)
            param.json.addProperty("fail_message", uploadField.failMsg)
            param.json.addProperty("is_first_streaming", uploadField.isFirstStreaming)

            param.json.addProperty("video_resolution", uploadField.videoResolution)
            param.json.addProperty("bit_rate", uploadField.bitRate)
            param.json.addProperty("video_url", uploadField.videoUrl)
            param.json.addProperty("mpd", uploadField.mpd)
            param.json.addProperty("codec_type", uploadField.codecType)
            param.json.addProperty("media_id", uploadField.mediaId)
            param.json.addProperty("cdn", uploadField.cdn)

            param.json.addProperty("player_duration", startRequestDuration)
            param.json.addProperty("connect_begin_duration", beginConnectDuration)
            param.json.addProperty("connect_duration", connectDuration)
            param.json.addProperty("package_duration", packageDuration)
            param.json.addProperty("frame_to_package_duration", firstFrameDuration)
            param.json.addProperty("is_wifi", uploadField.isWifi)

            //公共尾巴字段
            withCommonField(param, uploadField)

            TrackingLogger.uploadEvent(upLoadEntity, param.json)
        } catch (e: Throwable) {
            LiveLogger.exception(e, "PerfTrackingManager#reportStreamingPlay $sessionId $sessionFieldMap")
        }

    }

    /**
     * Bundle values arrive as strings. A parsed success of 0 means the update is ignored.
     * Resolution is built as width x height, for example 1280x720, and only when both are
     * positive. The remaining values are written to the session entry and to the first-frame slot
     * when it is bound to the same session.
     */
    @JvmOverloads
    @JvmStatic
    fun onRcvDynamicQuality(isFullScreen: Boolean, sessionId: Long, bundle: Bundle?) {
        try {
            val audienceUploadField = if (isFullScreen) {
                firstFrameFieldMain
            } else {
                firstFrameFieldSub
            }

            if (bundle == null) {
                LiveLogger.info("PerfTrackingManager", "onRcvDynamicQuality bundle null")
                return
            }

            val success = CurrencyUtils.parseLong(bundle.getString("success"))
            if (success == 0L) {
                LiveLogger.info("PerfTrackingManager", "onRcvDynamicQuality success == 0 $bundle")
                return
            }

            val width = CurrencyUtils.parseLong(bundle.getString("VIDEO_WIDTH"))
            val height = CurrencyUtils.parseLong(bundle.getString("VIDEO_HEIGHT"))
            if (width > 0 && height > 0) {
                val resolution = width.toString() + "x" + height
                updateAudienceStringField(sessionId, PlayerField.resolution, resolution)
                audienceUploadField?.let {
                    if (it.sessionId == sessionId && it.uploadField != null) {
                        it.uploadField.videoResolution = resolution
                    }
                }
            }

            // An absent or unparsable id, for example "12a", leaves -1, and that -1 still
            // overwrites both records below.
            val mediaIdTmp = bundle.getString("media_id")
            var mediaId: Long = -1
            if (!TextUtils.isEmpty(mediaIdTmp)) {
                try {
                    mediaId = mediaIdTmp!!.toLong()
                } catch (e: Throwable) {
                }

            }
            updateAudienceLongField(sessionId, PlayerField.mediaId, mediaId)
            audienceUploadField?.let {
                if (it.sessionId == sessionId && it.uploadField != null) {
                    it.uploadField.mediaId = mediaId
                }
            }
            // Missing keys default to "", and updateAudienceStringField stores that as given, so
            // missing cdn, mpd or url values clear earlier ones.
            val cdn = bundle.getString("cdn", "")
            updateAudienceStringField(sessionId, PlayerField.cdn, cdn)
            audienceUploadField?.let {
                if (it.sessionId == sessionId && it.uploadField != null) {
                    it.uploadField.cdn = cdn
                }
            }
            val mpd = bundle.getString("mpd", "")
            updateAudienceStringField(sessionId, PlayerField.mpd, mpd)
            audienceUploadField?.let {
                if (it.sessionId == sessionId && it.uploadField != null) {
                    it.uploadField.mpd = mpd
                }
            }
            val videoUrl = bundle.getString("video_url", "")
            updateAudienceStringField(sessionId, PlayerField.videoUrl, videoUrl)
            audienceUploadField?.let {
                if (it.sessionId == sessionId && it.uploadField != null) {
                    it.uploadField.videoUrl = videoUrl
                }
            }
        } catch (e: Throwable) {
            LiveLogger.exception(e, "#onRcvDynamicQuality $sessionId bundle $bundle")
        }

    }

    /**
     * Reads int extras with -1 defaults. The resolution also goes to AudienceSessionTracker. Only
     * the session entry is updated, and the first-frame slots are left alone. A mediaId of 0 is
     * accepted.
     */
    @JvmOverloads
    @JvmStatic
    fun getPlayerMetaData(sessionId: Long, bundle: Bundle?) {
        try {
            val height: Int = bundle?.getInt("height", -1) ?: -1
            val width: Int = bundle?.getInt("width", -1) ?: -1
            val mediaId: Int = bundle?.getInt("media_id", -1) ?: -1
            val codingType: Int = bundle?.getInt("coding_type", -1) ?: -1

            if (height > 0 && width > 0) {
                val resolution = width.toString() + "x" + height
                AudienceSessionTracker.get(sessionId).updateResolution(resolution)
                updateAudienceStringField(sessionId, PlayerField.resolution, resolution)
            }
            if (mediaId >= 0) {
                updateAudienceLongField(sessionId, PlayerField.mediaId, mediaId.toLong())
            }

            if (codingType > 0) {
                updateAudienceLongField(sessionId, PlayerField.codec_type, codingType.toLong())
            }
        } catch (e: Throwable) {
            LiveLogger.exception(e, "#getPlayerMetaData $sessionId bundle $bundle")
        }

    }

    /**
     * Does nothing when onlyFP is true. Otherwise it clears mpd and stores the given url and cdn
     * on the session. It then calls updateFirstFrameFieldData with onlyFP true, so the first-frame
     * copy takes these values even if null.
     */
    @JvmOverloads
    @JvmStatic
    fun applyFallbackUrl(sessionId: Long, isFullScreen: Boolean, context: Context?, videoUrl: String?, cdn: String?, onlyFP: Boolean) {
        if (onlyFP) {
            return
        }
        updateAudienceStringField(sessionId, PlayerField.mpd, "")
        updateAudienceStringField(sessionId, PlayerField.videoUrl, videoUrl)
        updateAudienceStringField(sessionId, PlayerField.cdn, cdn)

        updateFirstFrameFieldData(isFullScreen, sessionId, context, videoUrl, "", cdn, true)
    }

    /**
     * Acts only on the full-screen slot. It creates the slot when missing and binds it when
     * unbound. A slot already bound to another session is left as it is.
     */
    @JvmOverloads
    @JvmStatic
    fun ensureFirstFrameSession(sessionId: Long) {
        if (firstFrameFieldMain == null) {
            prepareFirstFrameField(true, sessionId)
        }
        firstFrameFieldMain?.let {
            if (sessionId > 0 && it.sessionId == 0L) {
                it.sessionId = sessionId
                it.firstStreaming = true
            }
        }

    }

    /**
     * Needs the entry created by createAnchorTrackingObject. Here fps is stored raw, not as a
     * running sum, and reportStreamingPushLag sends it unchanged. String keys such as state fall
     * into the empty branch.
     */
    @JvmOverloads
    @JvmStatic
    fun updateAnchorLongField(sessionId: Long, field: AnchorField, value: Long) {
        try {
            if (sessionId <= 0) {
                return
            }
            val uploadField = sessionFieldMap[sessionId] ?: return
            if (uploadField.commonField == null) {
                return
            }
            when (field) {
                AnchorField.streamer_id -> uploadField.commonField.streamerId = value
                AnchorField.ctx_streaming_id -> uploadField.commonField.ctxStreamingId = value
                AnchorField.click_next_timestamp -> uploadField.anchorClickNextTimestamp = value
                AnchorField.click_go_live_timestamp -> uploadField.anchorClickGoLiveTimestamp = value
                AnchorField.fps -> uploadField.fps = value.toInt()
                AnchorField.drop -> uploadField.drop = value.toInt()
                else -> {
                }
            }
        } catch (e: Throwable) {
            LiveLogger.exception(e, "PerfTrackingManager#updateAnchorLongField: $sessionFieldMap")
        }

    }

    /**
     * Only click_go_live_timestamp is readable. Every other key, an invalid id or a missing
     * session returns 0.
     */
    @JvmOverloads
    @JvmStatic
    fun getAnchorLongField(sessionId: Long, field: AnchorField): Long {
        try {
            if (sessionId <= 0) {
                return 0L
            }
            val uploadField = sessionFieldMap[sessionId] ?: return 0L
            when (field) {
                AnchorField.click_go_live_timestamp -> return uploadField.anchorClickGoLiveTimestamp
                else -> return 0L
            }
        } catch (e: Throwable) {
            LiveLogger.exception(e, "PerfTrackingManager#getAnchorLongField: $sessionFieldMap")
        }

        return 0L
    }

    /**
     * Stores the value as given, null included. cdn is the same field the audience setters write,
     * so both paths share it on one record.
     */
    @JvmOverloads
    @JvmStatic
    fun updateAnchorStringField(sessionId: Long, field: AnchorField, value: String?) {
        try {
            if (sessionId <= 0) {
                return
            }
            val uploadField = sessionFieldMap[sessionId] ?: return
            if (field == AnchorField.state) {
                uploadField.state = value
            } else if (field == AnchorField.push_url) {
                uploadField.pushUrl = value
            } else if (field == AnchorField.cdn) {
                uploadField.cdn = value
            }
        } catch (e: Throwable) {
            LiveLogger.exception(e, "PerfTrackingManager#updateAnchorStringField: $sessionFieldMap")
        }

    }

    /**
     * Sends a scroll_up_failed event with the reason and the common fields, without streamer_id. A
     * missing session is logged and nothing is sent.
     */
    @JvmStatic
    fun reportScrollUpFailed(sessionId: Long, failMsg: String?) {
        try {
            if (sessionId <= 0) {
                return
            }
            val uploadField: UploadField? = sessionFieldMap[sessionId]
            if (uploadField == null) {
                LiveLogger.warn("reportScrollUpFailed uploadField null")
                return
            }
            val upLoadEntity = UpLoadEventEntity()
            upLoadEntity.operation = "performance"
            upLoadEntity.page_id = ""
            upLoadEntity.page_type = "streaming_room"
            upLoadEntity.page_section = ""
            upLoadEntity.target_type = "scroll_up_failed"

            val param = TrackingLogger.Builder()
            param.json.addProperty("fail_reason", failMsg)
            withCommonFieldNoStreamerId(param, uploadField)

            TrackingLogger.uploadEvent(upLoadEntity, param.json)
        } catch (e: Throwable) {
            LiveLogger.exception(e, "PerfTrackingManager#reportScrollUpFailed: $sessionFieldMap")
        }

    }

    /**
     * drop and fps are sent raw, so a session with no anchor updates reports -1 for both. A
     * missing session returns silently.
     */
    @JvmStatic
    fun reportStreamingPushLag(sessionId: Long) {
        try {
            if (sessionId <= 0) {
                return
            }
            val uploadField: UploadField? = sessionFieldMap[sessionId]
            if (uploadField == null) {
                return
            }

            val upLoadEntity = UpLoadEventEntity()
            upLoadEntity.operation = "performance"
            upLoadEntity.page_id = ""
            upLoadEntity.page_type = "streaming_room_push"
            upLoadEntity.page_section = ""
            upLoadEntity.target_type = "streaming_push_lag"

            val param = JsonObject()
            param.addProperty("ctx_streaming_id", LiveContextHolder.getInstance().streamingId)
            param.addProperty("drop", uploadField.drop)
            param.addProperty("fps", uploadField.fps)
            param.addProperty("cdn", uploadField.cdn)
            param.addProperty("push_url", uploadField.pushUrl)

            param.addProperty("streamer_id", uploadField.commonField.getStreamerId())
            // The streaming id falls back to the context holder's when unset. The source is read
            // raw, without the getter's fallback.
            param.addProperty("ctx_streaming_id", uploadField.commonField.getCtxStreamingId())
            param.addProperty("streamer_from_source", uploadField.commonField.ctxFromSource)

            TrackingLogger.uploadEvent(upLoadEntity, param)
        } catch (e: Throwable) {
            LiveLogger.exception(e, "PerfTrackingManager#reportStreamingPushLag $sessionFieldMap")
        }

    }


    /**
     * Sends whatever duration and stage the caller passes, with no check for duplicates. It does
     * not set hadReportFirstFrame. A null entryWithPlayUrl is written by Gson as a JSON null.
     */
    @JvmStatic
    fun reportStreamingFirstFrameTimeStage(uploadField: UploadField, duration: Long, stage: Stage) {
        try {
            val upLoadEntity = UpLoadEventEntity()
            upLoadEntity.operation = "performance"
            upLoadEntity.page_id = ""
            upLoadEntity.page_type = "streaming_room"
            upLoadEntity.page_section = ""
            upLoadEntity.target_type = "streaming_first_frame_time"
            val param = TrackingLogger.Builder()
            param.json.addProperty("stage", stage.name)
            param.json.addProperty("duration", duration)
            param.json.addProperty("video_url", uploadField.videoUrl)
            param.json.addProperty("mpd", uploadField.mpd)
            param.json.addProperty("cdn", uploadField.cdn)
            param.json.addProperty("codec_type", uploadField.codecType)
            param.json.addProperty("media_id", uploadField.mediaId)
            param.json.addProperty("is_wifi", uploadField.isWifi)
            param.json.addProperty("entry_with_play_url", uploadField.entryWithPlayUrl)

            TrackingLogger.uploadEvent(upLoadEntity, withCommonField(param, uploadField).json)
        } catch (e: Throwable) {
            LiveLogger.exception(e, "PerfTrackingManager#streamingFirstFrameTimeStage: $uploadField")
        }
    }

    /**
     * Builds log text from the two slots. FirstFrameUploadField has no toString override, so each
     * slot prints as its default object text or as null.
     */
    @JvmStatic
    fun buildSessionDescription(sessionId: Long, isFullScreen: Boolean): String {
        return "PerfTrackingManager" +
                "sessionId: $sessionId" +
                " isFullScreen $isFullScreen" +
                firstFrameFieldMain + " " + firstFrameFieldSub
    }

    /**
     * A null uploadField fails the non-null assertion. The error is logged, and the builder comes
     * back without these fields. Calling the CommonField getters also caches their fallback values
     * in the record.
     */
    @JvmOverloads
    @JvmStatic
    fun withCommonFieldNoStreamerId(param: TrackingLogger.Builder, uploadField: UploadField?): TrackingLogger.Builder {

        try {
            param.json.addProperty("is_full_screen_mode", uploadField!!.commonField.isFullScreenMode)
            param.json.addProperty("watch_id", uploadField.getWatchId())
            param.json.addProperty("ctx_streaming_id", uploadField.commonField.getCtxStreamingId())
            param.addString("ctx_from_source", uploadField.commonField.getCtxFromSource())

        } catch (e: Throwable) {
            LiveLogger.exception(e, "PerfTrackingManager#withCommonFieldNoStreamerId: $param $uploadField")
        }

        return param
    }

    /**
     * Same as withCommonFieldNoStreamerId plus streamer_id. It returns the same builder, so
     * callers can chain its json, as reportStreamingFirstFrameTimeStage does.
     */
    @JvmOverloads
    @JvmStatic
    fun withCommonField(param: TrackingLogger.Builder, uploadField: UploadField?): TrackingLogger.Builder {
        try {
            param.json.addProperty("is_full_screen_mode", uploadField!!.commonField.isFullScreenMode)
            param.json.addProperty("watch_id", uploadField.getWatchId())
            param.json.addProperty("ctx_streaming_id", uploadField.commonField.getCtxStreamingId())
            param.json.addProperty("streamer_id", uploadField.commonField.getStreamerId())
            param.addString("ctx_from_source", uploadField.commonField.getCtxFromSource())
        } catch (e: Throwable) {
            LiveLogger.exception(e, "PerfTrackingManager#withCommonField: $param $uploadField")
        }

        return param
    }
}
