/*
 * Wraps a VodPlayer and turns its numeric play events into calls on a
 * VodPlayerAdapter.PlayEventCallback. These cover errors, buffering start and end, readiness,
 * first-frame rendering, media info and info bundles. setPlayEventListener registers the inner
 * listener with the player. That listener reads and writes the shared flags hasPlay,
 * hasFirstFrame, hasReady and isLoading, which play, stop, reset, release and setDataSource also
 * set or clear. Readiness is sent once a first frame has rendered and either play() was already
 * called or the play-begin event arrives. Most branches cast the stored listener to
 * VodPlayerAdapter.PlayEventCallback, so the listener passed in is expected to be one.
 */
package com.dalveren.sz.mmsplayer.player.liveplayer;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.Keep;

import com.google.android.exoplayer2.upstream.DataSource;
import com.velviria.player.MMCMediaPlayer;
import com.velviria.player.datasource.MMCPlayerIODataSource;
import com.dalveren.sz.mmsplayer.player.common.PlayerCommon;
import com.dalveren.sz.mmsplayer.player.common.PlayerManager;
import com.dalveren.sz.mmsplayer.player.playerview.reporter.data.PlayerNetworkData;
import com.dalveren.sz.mmsplayer.player.playerview.reporter.data.PlayerReportData;
import com.dalveren.sz.mmsplayercommon.util.LogUtil;
import com.dalveren.sz.mmsplayercommon.util.PlayerConfigUtil;
import com.dalveren.sz.downloadmanager.DownloadManager;
import com.dalveren.sz.player.api.PlayerType;
import com.dalveren.sz.player.api.VodPlayEvent;
import com.dalveren.sz.player.api.VodPlayEventListener;
import com.dalveren.sz.player.api.playerconfig.PlayerConfigLog;
import com.dalveren.shopeexlog.config.LogConfig;
import com.dalveren.video_player.mmcplayer.MMCPlayerConfig;
import com.dalveren.video_player.mmcplayer.MMCPlayerCore;
import com.dalveren.video_player.mmcplayer.MMCPlayerHolder;
import com.dalveren.vodplayerreport.VodCommonInfo;
import com.dalveren.vodplayerreport.VodPlayerReport;
import com.dalveren.vodplayersdk.MMCVodPlayerAdapter;
import com.dalveren.vodplayersdk.VodPlayer;

import java.util.Objects;

@Keep
public class MMCVodPlayerWrapper {
    private final String TAG = getClass().getSimpleName();

    private VodPlayer mPlayer;
    private VodPlayerReport mMMCVodPlayerReport;
    private int sceneId;
    /**
     * Set when onReady is sent from the play-begin or first-frame paths, and cleared by stop,
     * release and reset. While it is set, the first-frame-ready event also sends onBufferEnd.
     */
    private volatile boolean hasReady = false;
    /**
     * True after play(). It lets the first-frame events send onReady, and makes resume() call the
     * player's resume instead of play().
     */
    private boolean hasPlay = false;
    /**
     * Set by whichever first-frame event the mms_first_frame_fix config selects. Only a
     * setDataSource call that gets past its early return clears it.
     */
    private boolean hasFirstFrame = false;
    /**
     * Set when buffering starts. The buffer-end event sends onBufferEnd only while this is true,
     * so an end without a start is dropped.
     */
    private boolean isLoading = false;
    private boolean receivePlay = false;
    private boolean receiveReady = false;
    /**
     * Null until setPlayEventListener and again after removePlayEventListener. While it is null,
     * every play event is ignored by the check at the top of onPlayEvent.
     */
    private PlayEventListener playEventListener;

    /**
     * Receives the player's events. Each case is keyed on the numeric event code and forwards to
     * the listener cast as VodPlayerAdapter.PlayEventCallback.
     */
    private final VodPlayEventListener vodPlayListener = new VodPlayEventListener() {
        @Override
        public void onPlayEvent(VodPlayEvent evt, int event, Bundle param) {
            if (playEventListener == null) return;

            switch (event) {
                // Both codes map to ERROR_FILE_OPEN_FAILED, so the listener receives that
                // constant's ordinal, 0, together with the raw event bundle.
                case -2301:
                case 1011:
                    ((VodPlayerAdapter.PlayEventCallback) playEventListener)
                            .onError(PlayerErrorCode.ERROR_FILE_OPEN_FAILED.ordinal(), param);
                    break;

                // Play begin always ends any buffering display. It also sends onReady when a frame
                // has already rendered, which covers the order where the first frame arrives
                // before play begins.
                case 2004:
                    LogUtil.debug(TAG + " PLAY_EVT_PLAY_BEGIN -> onBufferEnd, loading:" + isLoading);
                    ((VodPlayerAdapter.PlayEventCallback) playEventListener).onBufferEnd();
                    if (hasFirstFrame) {
                        ((VodPlayerAdapter.PlayEventCallback) playEventListener).onReady();
                        hasReady = true;
                    }
                    break;

                // Buffering start sets isLoading unconditionally, so the later buffer-end event is
                // passed on. The state callback receives state 2 unless the adapter's
                // playbackState is 1; in that case the state is left unchanged and nothing is
                // reported.
                case 2307: {
                    LogUtil.debug(TAG + " onBuffering");
                    isLoading = true;
                    VodPlayerAdapter.PlayEventCallback callback = (VodPlayerAdapter.PlayEventCallback) playEventListener;
                    PlayerCommon.PlayerStateListener stateListener = callback.stateListener;
                    if (stateListener != null) {
                        VodPlayerAdapter adapter = callback.adapter;
                        if (adapter.playbackState != 1) {
                            adapter.playbackState = 2;
                            ((PlayerManager.PlayerStateCallback) stateListener)
                                    .onPlayerStateChanged(adapter.playWhenReady, 2);
                            LogUtil.info(callback.adapter.tag, "onBuffering (STATE_BUFFERING)");
                        }
                    }
                    break;
                }

                // Forwarded only after a buffering start, and the flag is cleared so a repeated
                // end event is dropped.
                case 2308:
                    LogUtil.debug(TAG + " onBufferEnd " + isLoading);
                    if (isLoading) {
                        ((VodPlayerAdapter.PlayEventCallback) playEventListener).onBufferEnd();
                        isLoading = false;
                    }
                    break;

                // Sends onBufferEnd only after readiness was reported. Sends onReady whenever
                // hasFirstFrame is set, without changing hasReady here.
                case 8005:
                    LogUtil.debug(TAG + " PLAY_EVT_VIDEO_FIRST_FRAME_READY -> onBufferEnd, loading:" + isLoading);
                    if (hasReady) {
                        ((VodPlayerAdapter.PlayEventCallback) playEventListener).onBufferEnd();
                    }
                    if (hasFirstFrame) {
                        ((VodPlayerAdapter.PlayEventCallback) playEventListener).onReady();
                    }
                    break;
                // Forwarded as an info event with a null bundle, unlike the group further down,
                // which needs a bundle from the player.
                case 8007:
                    LogUtil.debug(TAG + " PLAY_EVT_FIRST_FRAME_RENDERED -> onBufferEnd, loading:" + isLoading);
                    ((VodPlayerAdapter.PlayEventCallback) playEventListener).onInfo(event, null);
                    break;
                // An unset mms_first_frame_fix reads as 0, so this event is the one that counts by
                // default. For any config value exactly one of the two first-frame events marks
                // hasFirstFrame.
                case 3902:
                    // Only used while mms_first_frame_fix is off
                    if (PlayerConfigUtil.getInt("mms_first_frame_fix", 0) <= 0) {
                        LogUtil.debug(TAG + " PLAY_EVT_RENDERED_FIRST_FRAME, loading:" + isLoading);
                        ((VodPlayerAdapter.PlayEventCallback) playEventListener).onFirstFrameRendered();
                        hasFirstFrame = true;
                        // This onReady covers play() having been called before the first frame;
                        // the play-begin case covers the opposite order.
                        if (hasPlay) {
                            ((VodPlayerAdapter.PlayEventCallback) playEventListener).onReady();
                            hasReady = true;
                        }
                    }
                    break;
                case 3903:
                    // Only used while mms_first_frame_fix is on
                    if (PlayerConfigUtil.getInt("mms_first_frame_fix", 0) > 0) {
                        LogUtil.debug(TAG + " PLAY_EVT_RENDERED_FIRST_FRAME_WITH_VALID_SURFACE, loading:" + isLoading);
                        ((VodPlayerAdapter.PlayEventCallback) playEventListener).onFirstFrameRendered();
                        hasFirstFrame = true;
                        if (hasPlay) {
                            ((VodPlayerAdapter.PlayEventCallback) playEventListener).onReady();
                            hasReady = true;
                        }
                    }
                    break;

                // Builds a PlayerReportData from the bundle, preferring the video mime type and
                // falling back to the audio one when the video type is empty or missing. It then
                // stores the adapter's duration in the download cache under the adapter's cacheKey
                // and runs onMediaInfoRunnable. The bundle must be non-null, since it is logged
                // directly.
                case 2028: {
                    LogUtil.debug(TAG + " onMediaInfo " + param.toString());
                    VodPlayerAdapter.PlayEventCallback callback = (VodPlayerAdapter.PlayEventCallback) playEventListener;
                    LogUtil.info(callback.adapter.tag, "onMediaInfo " + param);
                    String videoMimeType = param.getString("MEDIA_INFO_VIDEO_MIME_TYPE");
                    String mimeType = TextUtils.isEmpty(videoMimeType)
                            ? param.getString("MEDIA_INFO_AUDIO_MIME_TYPE") : videoMimeType;
                    int width = param.getInt("width");
                    int height = param.getInt("height");
                    int fps = param.getInt("fps");
                    // Bitrates are read as long and narrowed to int. The duration is read as a
                    // double and truncated to whole milliseconds, e.g. 1234.9 becomes 1234.
                    int audioBitrate = (int) param.getLong("abitrate");
                    int videoBitrate = (int) param.getLong("vbitrate");
                    int durationMs = (int) param.getDouble("EVT_PLAY_DURATION_MS");
                    callback.adapter.reportData = new PlayerReportData(null, mimeType, width, height, fps,
                            audioBitrate, videoBitrate, durationMs);
                    DownloadManager.DownloadCache downloadCache = DownloadManager.getInstance().downloadCache;
                    VodPlayerAdapter adapter = callback.adapter;
                    downloadCache.putDuration(adapter.cacheKey, adapter.getDuration());
                    callback.adapter.onMediaInfoRunnable.run();
                    break;
                }

                // Decoder failure is sent as ordinal 1 and the demuxer failure below as ordinal 2,
                // both with the raw bundle.
                case 8002:
                    ((VodPlayerAdapter.PlayEventCallback) playEventListener)
                            .onError(PlayerErrorCode.ERROR_DECODER_FAILED.ordinal(), param);
                    break;
                case 1014:
                    ((VodPlayerAdapter.PlayEventCallback) playEventListener)
                            .onError(PlayerErrorCode.ERROR_DEMUXER_FAILED.ordinal(), param);
                    break;

                // These codes are forwarded unchanged as info events, but only when the player
                // supplied a bundle; a null bundle drops the event.
                case 2005:
                case 2209:
                case 2219:
                case 8004:
                case 9500:
                case 9505:
                    if (param != null) {
                        ((VodPlayerAdapter.PlayEventCallback) playEventListener).onInfo(event, param);
                    }
                    break;

                // End of playback overwrites the adapter's playbackState with 4 unconditionally,
                // unlike buffering. Nothing changes if no state listener is attached.
                case 2006: {
                    VodPlayerAdapter.PlayEventCallback callback = (VodPlayerAdapter.PlayEventCallback) playEventListener;
                    PlayerCommon.PlayerStateListener stateListener = callback.stateListener;
                    if (stateListener != null) {
                        VodPlayerAdapter adapter = callback.adapter;
                        adapter.playbackState = 4;
                        ((PlayerManager.PlayerStateCallback) stateListener)
                                .onPlayerStateChanged(adapter.playWhenReady, 4);
                        LogUtil.info(callback.adapter.tag, "onPlayEnd (STATE_ENDED)");
                    }
                    break;
                }
                // The pre-decoder events are repackaged as info event 9510 with a message and a
                // code. The mismatch case also carries the mismatch text, which is empty when the
                // key is missing.
                case 8101:
                    if (playEventListener != null) {
                        Bundle bundle = new Bundle();
                        bundle.putString("msg", "pre decoder decode first frame");
                        bundle.putInt("code", 1017);
                        ((VodPlayerAdapter.PlayEventCallback) playEventListener).onInfo(9510, bundle);
                    }
                    break;
                case 8100:
                    if (playEventListener != null) {
                        Bundle bundle = new Bundle();
                        String miss_match_info = param.getString("miss_match_info", "");
                        bundle.putString("msg", "pre decoder info not match");
                        bundle.putString("param", miss_match_info);
                        bundle.putInt("code", 8015);
                        ((VodPlayerAdapter.PlayEventCallback) playEventListener).onInfo(9510, bundle);
                    }
                    break;
                // Only a create_fail_reason of 2003 is reported. A missing or non-numeric value,
                // or a null bundle, throws inside the try and the event is silently dropped.
                case 8000:
                    try {
                        int int_create_fail_reason = Integer.parseInt(param.getString("create_fail_reason"));
                        if (int_create_fail_reason == 2003) {
                            Bundle bundle = new Bundle();
                            bundle.putString("msg", "create pre decoder failed");
                            bundle.putInt("code", 8014);
                            ((VodPlayerAdapter.PlayEventCallback) playEventListener).onInfo(9510, bundle);
                        }
                    } catch (Throwable ignore) {
                    }
                    break;
                // Same pattern for success: only reason 5 is reported, as code 1016.
                case 8006:
                    try {
                        int int_create_success_reason = Integer.parseInt(param.getString("create_succ_reason"));
                        if (int_create_success_reason == 5) {
                            Bundle bundle = new Bundle();
                            bundle.putString("msg", "create pre decoder succes");
                            bundle.putInt("code", 1016);
                            ((VodPlayerAdapter.PlayEventCallback) playEventListener).onInfo(9510, bundle);
                        }
                    } catch (Throwable ignore) {
                    }
                    break;
                case 4006:
                    try {
                        if (param != null) {
                            long EstimatedBandwidth = param.getLong("NET_ESTIMATED_BANDWIDTH");
                            // Reported rounded down to whole KB
                            long bandwidthKb = EstimatedBandwidth / 1024;
                            PlayerCommon.PlayerStateListener stateListener =
                                    ((VodPlayerAdapter.PlayEventCallback) playEventListener).stateListener;
                            // An estimate under 1024 rounds to 0 and is not forwarded. Otherwise
                            // the value is rounded down to a multiple of 1024, e.g. 5000 gives 4
                            // and is sent as 4096.
                            if (stateListener != null && bandwidthKb != 0) {
                                ((PlayerManager.PlayerStateCallback) stateListener)
                                        .onBandwidthEstimate(bandwidthKb * 1024L);
                            }
                            LogUtil.debug(TAG + " PLAY_EVT_BANDWIDTH_ESTIMATE -> bandwidth =  " + EstimatedBandwidth);
                        }
                    } catch (Throwable ignore) {
                    }
                    break;
                default:
                    break;
            }
        }

        // Network status bundles bypass the event switch and go straight to parseNetStatus.
        @Override
        public void onNetStatus(VodPlayEvent evt, Bundle param) {
            parseNetStatus(param);
        }
    };

    /**
     * No listener is attached here. Events reach the wrapper only after setPlayEventListener, and
     * the report info stays unfilled until setVodCommonInfo.
     */
    public MMCVodPlayerWrapper(Context context, PlayerType type) {
        mPlayer = new VodPlayer(context, type);
        mMMCVodPlayerReport = new VodPlayerReport(context);
    }

    /**
     * Copies bitrates and fps from a status bundle into the adapter's networkData and merges the
     * whole bundle into netStatus. Missing keys read as 0. Bitrates are multiplied by 1000, e.g.
     * 800 becomes 800000, and are left untouched while bitrateLocked is set; fps is always
     * updated.
     */
    private void parseNetStatus(Bundle status) {
        if (status != null && playEventListener != null) {
            int vBitrate = status.getInt("VIDEO_BITRATE", 0);
            int aBitrate = status.getInt("AUDIO_BITRATE", 0);
            int vFps = status.getInt("VIDEO_FPS", 0);
            VodPlayerAdapter adapter = ((VodPlayerAdapter.PlayEventCallback) playEventListener).adapter;
            PlayerNetworkData networkData = adapter.networkData;
            networkData.fps = vFps;
            if (!adapter.bitrateLocked) {
                networkData.audioBitrate = aBitrate * 1000;
                networkData.videoBitrate = vBitrate * 1000;
            }
            LogUtil.info(adapter.tag, "#onNetStatus ");
            adapter.netStatus.putAll(status);
        }
    }

    /**
     * Sends pre-metadata with a null mode. The call is skipped for an empty URL or a width or
     * height of zero or less.
     */
    public void createDecoder(String videoURL, int width, int height, String mode) {
        if (mPlayer != null) {
            if (!TextUtils.isEmpty(videoURL) && width > 0 && height > 0) {
                mPlayer.setPreMetadata(videoURL, width, height, null);
            }
        }
    }

    public void enableHardware(boolean enableHDPlay) {
        mPlayer.corePlayer.enableHardwareDecode(enableHDPlay);
    }

    /**
     * Duration and position are read from the core player on each call; nothing is cached in this
     * wrapper.
     */
    public float getDuration() {
        return mPlayer.corePlayer.getDuration();
    }

    public float getPosition() {
        return mPlayer.corePlayer.getCurrentPosition();
    }

    public void play() {
        receivePlay = true;
        mPlayer.corePlayer.play();
        hasPlay = true;
    }

    public void pause() {
        mPlayer.pause();
    }

    /**
     * With no play() since the last stop, release or reset, this starts playback through play()
     * instead of resuming.
     */
    public void resume() {
        if (hasPlay) {
            mPlayer.resume();
        } else {
            play();
        }
    }

    public void stop(){
        // hasFirstFrame survives stop, release and reset. Only setDataSource clears
        // it.
        isLoading = false;
        hasPlay = false;
        hasReady = false;

        receivePlay = false;
        receiveReady = false;
        mPlayer.stop(true);
    }

    /**
     * Always passes 2000 to prepare; prepareCache passes the caller's value instead.
     */
    public void prepare() {
        mPlayer.prepare(2000);
    }

    public void prepareCache(long time) {
        mPlayer.prepare(time);
    }

    /**
     * Clears the same flags as stop, then destroys the core player. As with stop, hasFirstFrame is
     * kept.
     */
    public void release() {

        isLoading = false;
        hasPlay = false;
        hasReady = false;

        receivePlay = false;
        receiveReady = false;
        mPlayer.corePlayer.destroy();
    }

    public void reset() {

        isLoading = false;
        hasPlay = false;
        hasReady = false;

        receivePlay = false;
        receiveReady = false;
        mPlayer.corePlayer.reset();
    }

    public void seekTo(float position) {
        mPlayer.corePlayer.seekTo(position);
    }


    /**
     * An empty path returns early and leaves hasFirstFrame as it was. Otherwise the flag is
     * cleared after the path reaches the core player, so the new source must render its own first
     * frame before onReady.
     */
    public void setDataSource(String path, boolean useMMCDownloader, String abTest) {
        hashCode();
        if (TextUtils.isEmpty(path)) return;
        mPlayer.corePlayer.setDataSource(path, useMMCDownloader, abTest);
        hasFirstFrame = false;
    }

    public void setDataSource(MMCPlayerIODataSource dataSource) {
        hashCode();
        Objects.toString(dataSource);
        // A null source or empty URL returns before hasFirstFrame is cleared.
        if (dataSource == null || TextUtils.isEmpty(dataSource.getUrl())) return;
        mPlayer.corePlayer.setIODataSource(dataSource);
        hasFirstFrame = false;
    }

    public void setDataSourceFactory(DataSource.Factory sourceFactory) {
        if (mPlayer == null) {
            PlayerConfigLog.error("MMCVodPlayerWrapper", "mPlayer == null");
            return;
        }
        if (sourceFactory == null) {
            PlayerConfigLog.error("MMCVodPlayerWrapper", "sourceFactory == null");
            return;
        }

        mPlayer.setDataSourceFactory(sourceFactory);
    }

    /**
     * Acts only when the core player is an MMCVodPlayerAdapter, and a null core, config or holder
     * stops the walk. The values are first stored in the config's jitter buffer params. Then, if
     * the holder has a media player, they are read back from the config and applied to it.
     */
    public void setJitterBufferParameter(int minBuffer, int maxBuffer, int optBuffer) {
        if (mPlayer != null) {
            VodPlayEvent aPlayEvent = mPlayer.corePlayer;
            if (aPlayEvent != null && aPlayEvent instanceof MMCVodPlayerAdapter) {
                MMCVodPlayerAdapter mmcPlayer = (MMCVodPlayerAdapter) aPlayEvent;
                MMCPlayerCore mmcPlayerCore = mmcPlayer.playerCore;
                if (mmcPlayerCore != null) {
                    MMCPlayerConfig playerConfig = mmcPlayerCore.config;
                    if (playerConfig != null) {
                        MMCPlayerConfig.JitterBufferParams playerJitterBufferParams = playerConfig.jitterBufferParams;
                        if (playerJitterBufferParams != null) {
                            playerJitterBufferParams.minBuffer = minBuffer;
                            playerJitterBufferParams.maxBuffer = maxBuffer;
                            playerJitterBufferParams.optBuffer = optBuffer;
                        }

                        MMCPlayerHolder mmcPlayerHolder = playerConfig.playerHolder;
                        if (mmcPlayerHolder != null) {
                            MMCPlayerConfig.JitterBufferParams jitterBufferParams = playerConfig.jitterBufferParams;
                            int minBufferParameter = jitterBufferParams.minBuffer;
                            int maxBufferParameter = jitterBufferParams.maxBuffer;
                            int optimizeBufferParameter = jitterBufferParams.optBuffer;
                            MMCMediaPlayer mediaPlayer = mmcPlayerHolder.mediaPlayer;
                            if (mediaPlayer != null) {
                                mediaPlayer.setJitterBufferParameter(minBufferParameter, maxBufferParameter, optimizeBufferParameter);
                            }
                        }
                    }
                }
            }
        }
    }

    public void setMute(boolean isMute) {
        mPlayer.setMute(isMute);
    }


    /**
     * Stores the listener and registers the inner listener with the player.
     * removePlayEventListener only clears the stored reference, so events keep arriving and are
     * dropped at the null check.
     */
    public void setPlayEventListener(PlayEventListener listener) {
        playEventListener = listener;
        mPlayer.setPlayListener(vodPlayListener);
    }

    public void removePlayEventListener() {
        playEventListener = null;
    }

    public void setPlayerView(View playerView) {
        mPlayer.corePlayer.setPlayerView(playerView);
    }

    /**
     * Same as createDecoder, but passes the caller's mode through.
     */
    public void setPreMetadata(String videoURL, String abTest, int width, int height, String mode) {
        if (mPlayer != null) {
            if (!TextUtils.isEmpty(videoURL) && width > 0 && height > 0) {
                mPlayer.setPreMetadata(videoURL, width, height, mode);
            }
        }
    }

    public void setResizeMode(int resizeMode) {
        mPlayer.setRenderMode(resizeMode);
    }


    /**
     * Sets biz on the player and keeps sceneId in this wrapper. The sceneId reaches the core only
     * for an MMC player whose core is an MMCVodPlayerAdapter. abTest and sdkType are written into
     * the report info.
     */
    public void setVodCommonInfo(int sceneId, int biz, String abTest, int sdkType,
                                 VodCommonInfo commonInfo) {
        LogConfig.info(TAG, "setVodCommonInfo, sceneId: " + sceneId + ", biz: " + biz + ", abTest: " + abTest + ", sdkType: " + sdkType);
        mPlayer.setBiz(biz);
        if (mPlayer.playerType == PlayerType.MMC && mPlayer.corePlayer instanceof MMCVodPlayerAdapter) {

            MMCVodPlayerAdapter player = (MMCVodPlayerAdapter) mPlayer.corePlayer;
            player.playerCore.setSceneId(sceneId);
        }
        this.sceneId = sceneId;
        mMMCVodPlayerReport.reportInfo.setAbTest(abTest);
        mMMCVodPlayerReport.reportInfo.setSdkType(sdkType);
    }

    /**
     * 常用错误码
     */
    public enum PlayerErrorCode {
        //文件打开失败
        ERROR_FILE_OPEN_FAILED,

        //解码失败
        ERROR_DECODER_FAILED,

        /**
         * Listeners receive these constants by ordinal (file open 0, decoder 1, demuxer 2), so
         * reordering them changes the numbers sent.
         */
        ERROR_DEMUXER_FAILED,

        //渲染失败
        ERROR_RENDER,

        //核心错误
        ERROR_CORE,

        ERROR_UNSPECIFIED
    }

    /**
     * Declares no methods. The event handler casts the stored instance to
     * VodPlayerAdapter.PlayEventCallback to call anything on it.
     */
    public interface PlayEventListener {

    }
}
