/*
 * Adapts a channel interface onto SZRtmpPublisher, which receives every encoded packet,
 * configuration value and control call made here. addTrack sorts a MediaFormat into one of three
 * track ids, and sendIntoChannel later uses the packet's index to choose the video, audio or SEI
 * publish method. Setters such as setChannelUri, setOutputSize and the GOP and FPS values are
 * forwarded to the publisher before start and stop drive it. Almost every method first checks the
 * shared static perfEntry hook through ShPerfA, ShPerfB or ShPerfC, and returns early with the
 * hook's answer when the hook reports it is on.
 */
package com.dalveren.sz.yasea.channel;

import android.media.MediaFormat;

import com.appsflyer.internal.interfaces.IAFz3z;
import com.appsflyer.internal.model.AFz2aModel;
import com.dalveren.perf.ShPerfA;
import com.dalveren.perf.ShPerfB;
import com.dalveren.perf.ShPerfC;
import com.dalveren.shopeexlog.config.Logger;
import com.dalveren.sz.yasea.contract.SSZChannel;
import com.dalveren.sz.yasea.contract.SSZSize;
import com.dalveren.sz.yasea.contract.SSZVideoConfig;
import com.dalveren.sz.yasea.contract.monitor.SSZChannelMonitor;
import com.dalveren.sz.yasea.szlibrtmp.NetworkStatistic;
import com.dalveren.sz.yasea.szlibrtmp.SZRtmpPublisher;
import com.dalveren.sz.yasea.szlibrtmp.SrtNetworkStatistic;
import com.dalveren.sz.yasea.tracking.AudioTrackingDataHelper;
import com.dalveren.sz.yasea.tracking.VideoTrackingDataHelper;

import java.util.concurrent.atomic.AtomicInteger;

public class SSZLibrtmpChannel implements SSZChannel {
    /**
     * Track ids returned by addTrack; the caller must put the same value in a packet's index so
     * that sendIntoChannel can route it.
     */
    private static final int VIDEO_TRACK = 100;
    private static final int AUDIO_TRACK = 101;
    private static final int SEI_TRACK = 102;

    private static final String TAG = "SSZLibRtmpChannel";
    /**
     * Created in either constructor and never reassigned here, so all configuration and data calls
     * go to the same publisher for the channel's lifetime.
     */
    private SZRtmpPublisher mPublisher;
    private String mUrl;
    private int socketType;

    /**
     * This constructor builds a publisher that also receives the push's network config.
     */
    public SSZLibrtmpChannel(SSZChannelMonitor monitor, VideoTrackingDataHelper videoTrackingDataHelper, AudioTrackingDataHelper audioTrackingDataHelper, String networkConfig) {
        mPublisher = new SZRtmpPublisher(monitor, videoTrackingDataHelper, audioTrackingDataHelper, networkConfig);
    }

    /**
     * Static, so one hook value is seen by every instance; while it is null, every ShPerfC and
     * ShPerfB guard is skipped and the wrapped method runs its own body.
     */
    public static IAFz3z perfEntry;

    /**
     * Passes an int type to the publisher in place of the network config string that the other
     * constructor takes.
     */
    public SSZLibrtmpChannel(SSZChannelMonitor SSZChannelMonitor, int type, VideoTrackingDataHelper videoTrackingData, AudioTrackingDataHelper audioTrackingData) {
        mPublisher = new SZRtmpPublisher(SSZChannelMonitor, type, videoTrackingData, audioTrackingData);
    }


    /**
     * Ignores the callback, so nothing is reported back through it.
     */
    @Override
    public void setChannelCallback(SSZChannelCallback channelCallback) {
    }

    @Override
    public int addTrack(MediaFormat mediaFormat) {
        // Guard pattern used throughout: the hook runs only when perfEntry is non-null and reports
        // on, and its result then replaces the method's own result.
        if (ShPerfC.checkNotNull(perfEntry)
            && ShPerfC.on(new Object[]{mediaFormat}, this, perfEntry, false, 2, new Class[]{MediaFormat.class}, Integer.TYPE)) {
            return (int) ShPerfC.perf(new Object[]{mediaFormat}, this, perfEntry, false, 2, new Class[]{MediaFormat.class}, Integer.TYPE);
        }
        // A null format or one with no MIME string is treated as SEI data rather than being
        // rejected.
        if (mediaFormat == null || mediaFormat.getString(MediaFormat.KEY_MIME) == null) {
            return SEI_TRACK;
        }
        // Only AVC and HEVC count as video; e.g. "video/avc" returns 100, while any other MIME,
        // audio or not, is registered with the publisher as audio and returns 101.
        if (mediaFormat.getString(MediaFormat.KEY_MIME).contentEquals(MediaFormat.MIMETYPE_VIDEO_AVC)
                || mediaFormat.getString(MediaFormat.KEY_MIME).contentEquals(MediaFormat.MIMETYPE_VIDEO_HEVC)) {
            return VIDEO_TRACK;
        } else {
            mPublisher.addAudioTrack(mediaFormat);
            return AUDIO_TRACK;
        }
    }

    public int checkRtmpNetworkWell() {
        // Unlike the ShPerfC guards, ShPerfA is called even when perfEntry is null, and the
        // returned model's on flag alone decides whether its result is used.
        AFz2aModel perf = ShPerfA.perf(new Object[0], this, perfEntry, false, 3, new Class[0], Integer.TYPE);
        if (perf.on) {
            return (int) perf.result;
        }
        return mPublisher.checkRtmpNetworkWell();
    }

    @Override
    public void closeFile() {
        // ShPerfB returns an array whose first element, cast to boolean, says whether the hook
        // handled the call.
        if (perfEntry != null && (boolean) ShPerfB.perf(new Object[0], this, perfEntry, false, 4, new Class[0], Void.TYPE)[0]) {
            return;
        }
        mPublisher.closeFile();
    }


    public AtomicInteger getCachedPacketsNumber() {
        if (ShPerfC.checkNotNull(perfEntry)
            && ShPerfC.on(new Object[0], this, perfEntry, false, 5, new Class[0], AtomicInteger.class)) {
            return (AtomicInteger) ShPerfC.perf(new Object[0], this, perfEntry, false, 5, new Class[0], AtomicInteger.class);
        }
        // Returns a fresh AtomicInteger holding the sum at call time, e.g. 3 cached video frames
        // plus 5 audio frames gives 8; later changes are not reflected in it.
        int videoCount = mPublisher.getVideoFrameCacheNumber();
        int audioCount = mPublisher.getAudioFrameCacheNumber();
        return new AtomicInteger(videoCount + audioCount);
    }

    public NetworkStatistic getNetworkStatistics() {
        AFz2aModel perf = ShPerfA.perf(new Object[0], this, perfEntry, false, 6, new Class[0], NetworkStatistic.class);
        if (perf.on) {
            return (NetworkStatistic) perf.result;
        }
        return mPublisher.getNetworkStatistics();
    }

    public SZRtmpPublisher getPublisher() {
        return this.mPublisher;
    }

    public SrtNetworkStatistic getSrtNetStatus() {
        AFz2aModel perf = ShPerfA.perf(new Object[0], this, perfEntry, false, 9, new Class[0], SrtNetworkStatistic.class);
        if (perf.on) {
            return (SrtNetworkStatistic) perf.result;
        }
        return mPublisher.getSrtNetStatus();
    }

    public int getSocketType() {
        if (ShPerfC.checkNotNull(perfEntry)
            && ShPerfC.on(new Object[0], this, perfEntry, false, 8, new Class[0], Integer.TYPE)) {
            return (int) ShPerfC.perf(new Object[0], this, perfEntry, false, 8, new Class[0], Integer.TYPE);
        }
        // Returns 0 when there is no publisher instead of throwing.
        return mPublisher != null ? mPublisher.getSocketType() : 0;
    }

    public void onVideoEncoderStart() {
        if (perfEntry != null && (boolean) ShPerfB.perf(new Object[0], this, perfEntry, false, 10, new Class[0], Void.TYPE)[0]) {
            return;
        }
        if (null != mPublisher) mPublisher.onVideoEncoderStart();
    }

    /**
     * Pause and resume do nothing in this channel; the publisher keeps running until stop.
     */
    @Override
    public void pause() {
    }

    @Override
    public void resume() {
    }

    @Override
    public boolean sentOut(SSZChannelOutputPacket sszChannelOutputPacket) {
        return false;
    }

    @Override
    public void sendIntoChannel(SSZChannelInputPacket sszChannelInputPacket) {
        if (perfEntry != null && (boolean) ShPerfB.perf(new Object[]{sszChannelInputPacket}, this, perfEntry, false, 13, new Class[]{SSZChannelInputPacket.class}, Void.TYPE)[0]) {
            return;
        }
        // Packets whose index is none of the three track ids are silently dropped.
        if (sszChannelInputPacket.index == VIDEO_TRACK) {
            // Copies the remaining bytes, which moves the buffer's position to its limit, so the
            // same ByteBuffer cannot be read again without rewinding; bufferInfo offset and size
            // are forwarded unchanged.
            byte[] rtmpData = new byte[sszChannelInputPacket.data.remaining()];
            sszChannelInputPacket.data.get(rtmpData, 0, sszChannelInputPacket.data.remaining());
            mPublisher.publishVideoData(rtmpData,
                    sszChannelInputPacket.bufferInfo.offset,
                    sszChannelInputPacket.bufferInfo.size,
                    (int) (sszChannelInputPacket.bufferInfo.presentationTimeUs / 1000),
                    (int) (sszChannelInputPacket.decodedTimestamp / 1000),
                    sszChannelInputPacket.codecType,
                    sszChannelInputPacket.sourceType,
                    sszChannelInputPacket.naluType);
        } else if (sszChannelInputPacket.index == AUDIO_TRACK) {
            byte[] rtmpData = new byte[sszChannelInputPacket.data.remaining()];
            sszChannelInputPacket.data.get(rtmpData, 0, sszChannelInputPacket.data.remaining());
            // Audio passes no decode timestamp, source type or NALU type, unlike the video path.
            mPublisher.publishAudioData(rtmpData, sszChannelInputPacket.bufferInfo.offset, sszChannelInputPacket.bufferInfo.size, (int) (sszChannelInputPacket.bufferInfo.presentationTimeUs / 1000), sszChannelInputPacket.codecType);
        } else if (sszChannelInputPacket.index == SEI_TRACK) {
            byte[] rtmpData = new byte[sszChannelInputPacket.data.remaining()];
            sszChannelInputPacket.data.get(rtmpData, 0, sszChannelInputPacket.data.remaining());
            // SEI data goes with its presentation time, codec type and source type but no decode
            // timestamp.
            mPublisher.publishSeiData(rtmpData,
                    sszChannelInputPacket.bufferInfo.offset,
                    sszChannelInputPacket.bufferInfo.size,
                    (int) (sszChannelInputPacket.bufferInfo.presentationTimeUs / 1000),
                    sszChannelInputPacket.codecType,
                    sszChannelInputPacket.sourceType);
        }
    }

    @Override
    public void setChannelUri(String uri) {
        if (perfEntry != null && (boolean) ShPerfB.perf(new Object[]{uri}, this, perfEntry, false, 16, new Class[]{String.class}, Void.TYPE)[0]) {
            return;
        }
        // mUrl is kept only for the log line in start, so calling start before this method logs a
        // null url.
        mUrl = uri;
        mPublisher.url(uri);
    }

    @Override
    public void setFilePath(String filepath) {
        if (ShPerfC.checkNotNull(perfEntry)
            && ShPerfC.on(new Object[]{filepath}, this, perfEntry, false, 17, new Class[]{String.class}, Void.TYPE)) {
            ShPerfC.perf(new Object[]{filepath}, this, perfEntry, false, 17, new Class[]{String.class}, Void.TYPE);
            return;
        }
        mPublisher.setFilePath(filepath);
    }

    public void setOutputSize(SSZSize outputSize) {
        if (ShPerfA.perf(new Object[]{outputSize}, this, perfEntry, false, 18, new Class[]{SSZSize.class}, Void.TYPE).on) {
            return;
        }
        // outputSize must not be null, since its width and height are read directly.
        mPublisher.videoSize(outputSize.getWidth(), outputSize.getHeight());
    }

    public void setPusherNetworkConfig(String config) {
        if (perfEntry != null && (boolean) ShPerfB.perf(new Object[]{config}, this, perfEntry, false, 19, new Class[]{String.class}, Void.TYPE)[0]) {
            return;
        }
        // A null or empty config string, or a missing publisher, leaves the publisher's current
        // network config unchanged.
        if (mPublisher != null && config != null && !config.isEmpty()) {
            mPublisher.setPusherNetworkConfig(config);
        }
    }

    @Override
    public void setReportInterval(int report_interval) {
        if (ShPerfC.checkNotNull(perfEntry)
            && ShPerfC.on(new Object[]{Integer.valueOf(report_interval)}, this, perfEntry, false, 20, new Class[]{Integer.TYPE}, Void.TYPE)) {
            ShPerfC.perf(new Object[]{Integer.valueOf(report_interval)}, this, perfEntry, false, 20, new Class[]{Integer.TYPE}, Void.TYPE);
            return;
        }
        mPublisher.setReportInterval(report_interval);
    }

    @Override
    public void setVideoEncodedFps(int encodedFps) {
        if (ShPerfA.perf(new Object[]{Integer.valueOf(encodedFps)}, this, perfEntry, false, 21, new Class[]{Integer.TYPE}, Void.TYPE).on) {
            return;
        }
        mPublisher.setVideoEncodedFps(encodedFps);
    }

    @Override
    public void setVideoGopFrames(int densityCount) {
        if (perfEntry != null && (boolean) ShPerfB.perf(new Object[]{Integer.valueOf(densityCount)}, this, perfEntry, false, 22, new Class[]{Integer.TYPE}, Void.TYPE)[0]) {
            return;
        }
        mPublisher.setVideoGopFrames(densityCount);
    }

    @Override
    public boolean start() {
        if (ShPerfC.checkNotNull(perfEntry)
            && ShPerfC.on(new Object[0], this, perfEntry, false, 23, new Class[0], Boolean.TYPE)) {
            return (boolean) ShPerfC.perf(new Object[0], this, perfEntry, false, 23, new Class[0], Boolean.TYPE);
        }
        // The trailing newline is part of the logged message.
        Logger.log(TAG, String.format("worker: connecting to RTMP server by url=%s\n", mUrl));
        // Returns true as soon as the publisher's start call returns, so the result does not
        // report whether the connection succeeded.
        mPublisher.start();
        return true;
    }

    @Override
    public void stop() {
        if (ShPerfA.perf(new Object[0], this, perfEntry, false, 24, new Class[0], Void.TYPE).on) {
            return;
        }
        mPublisher.stop();
    }

    public void updateDroppedVideoPeriodBeforeEncode(long droppedVideo, long pausedVideo, long croppedVideo) {
        if (perfEntry != null && (boolean) ShPerfB.perf(new Object[]{Long.valueOf(droppedVideo), Long.valueOf(pausedVideo), Long.valueOf(croppedVideo)}, this, perfEntry, false, 25, new Class[]{Long.TYPE, Long.TYPE, Long.TYPE}, Void.TYPE)[0]) {
            return;
        }
        // Dropped, paused and cropped counts are forwarded only when a publisher exists.
        if (mPublisher != null) {
            mPublisher.updateDroppedVideoPeriodBeforeEncode(droppedVideo, pausedVideo, croppedVideo);
        }
    }

    public void updateNetWorkStatistics() {
        if (ShPerfC.checkNotNull(perfEntry)
            && ShPerfC.on(new Object[0], this, perfEntry, false, 26, new Class[0], Void.TYPE)) {
            ShPerfC.perf(new Object[0], this, perfEntry, false, 26, new Class[0], Void.TYPE);
            return;
        }
        // Refreshes the publisher's RTMP statistics; getNetworkStatistics then reads what it
        // holds.
        mPublisher.updateNetworkStatistic();
    }

    public boolean updateSrtNetworkStatus() {
        AFz2aModel perf = ShPerfA.perf(new Object[0], this, perfEntry, false, 27, new Class[0], Boolean.TYPE);
        if (perf.on) {
            return (boolean) perf.result;
        }
        // Returns the publisher's answer on whether the SRT status refresh happened;
        // getSrtNetStatus reads the result.
        return mPublisher.updateSrtNetworkStatus();
    }
}
