/*
 * Collects streaming channel callbacks into a live statistics snapshot and forwards selected
 * events. Setter-style callbacks overwrite fields that the getters return, while event callbacks
 * send either a code through the inherited sendMsg or a message on the optional push Handler, and
 * some do both. Most callbacks first consult perfEntry through the ShPerf helpers and skip their
 * own work when that check reports on. Transfer speed is measured by accumulating bytes in
 * onBytesTransferred and draining them in getTransformSpeed, so each read covers only the interval
 * since the previous read.
 */
package com.dalveren.sz.yasea.internal;

import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;

import com.appsflyer.internal.interfaces.IAFz3z;
import com.appsflyer.internal.model.AFz2aModel;
import com.dalveren.perf.ShPerfA;
import com.dalveren.perf.ShPerfB;
import com.dalveren.perf.ShPerfC;
import com.dalveren.shopeexlog.config.XLogPrinter;
import com.dalveren.sz.yasea.contract.monitor.SSZChannelMonitor;

import java.io.IOException;
import java.net.SocketException;
import java.util.concurrent.atomic.AtomicLong;

public class SSZChannelMonitorImpl extends AbstractMonitor implements SSZChannelMonitor {

    private static final String TAG = "SSZChannelMonitorImpl";

    public static IAFz3z perfEntry;

    /**
     * Starts at 2 and keeps that value until onChannelVideoGopSize reports a real one.
     */
    private int mVideoGopSize = 2;
    private int mVideoCacheLen = 0;
    private int mAudioCacheLen = 0;
    private int mVideoDropedFrameNum = 0;
    private int mAudioDropedFrameNum = 0;
    private Handler mPushHandler;
    private double mVideoBitrate;
    private double mAudioBitrate;
    private double mVideoEncFps;
    private double mVideoSendFps;
    /**
     * Atomic because bytes are added from transfer callbacks while getTransformSpeed swaps the
     * total to zero; getAndSet ensures no bytes added between the read and the reset are lost.
     */
    private AtomicLong mSampleBytes = new AtomicLong();
    /**
     * Starting at 0 means the first speed reading divides by the whole elapsedRealtime since boot,
     * so that first value comes out very low.
     */
    private long mLastSampleTime = 0;
    private String serverInfo;
    private String serverIp;
    private long mLastVideoPts = 0;
    private long mLastAudioPts = 0;
    /**
     * Remembers the last reported cache state so that message 1201 goes out only when the state
     * changes; because it starts at 0, an initial state of 0 is never reported.
     */
    private int lastVideoCacheState = 0;

    public SSZChannelMonitorImpl(Handler h) {
        super(h);
    }

    /**
     * 捕获异常时通知推流Handler
     */
    private void handleException(Exception e) {
        // The exception itself is not forwarded; every exception type routed here produces the
        // same empty message 24.
        if (perfEntry != null && (Boolean) ShPerfB.perf(new Object[]{e}, this, perfEntry, false, 16, new Class[]{Exception.class}, Void.TYPE)[0]) {
            return;
        }
        if (mPushHandler != null) {
            mPushHandler.sendEmptyMessage(24);
        }

    }

    /**
     * 网络发送音视频帧传送速度大小(kbps)，自上次调用起计算
     */
    public int getTransformSpeed() {
        AFz2aModel perf = ShPerfA.perf(new Object[0], this, perfEntry, false, 9, new Class[0], Integer.TYPE);
        if (perf.on) {
            return (Integer) perf.result;
        }
        // A zero interval does not throw: the float division yields Infinity, or NaN when no bytes
        // arrived, and the int cast turns those into Integer.MAX_VALUE or 0.
        long now = SystemClock.elapsedRealtime();
        long sampleBytes = mSampleBytes.getAndSet(0);
        // Multiplying by 8 and by 1000 converts bytes per millisecond into bits per second; for
        // example 256000 bytes over 2000 ms gives 1024000, and the division by 1024 below returns
        // 1000.
        int speed = (int) (sampleBytes * 8 * 1000.0f / (now - mLastSampleTime));
        // The counter is cleared as it is read and the timestamp is reset here, so each call
        // covers only the span since the previous call.
        mLastSampleTime = now;
        return speed / 1024;
    }

    //====================音视频的缓存、帧率、码率、fps等监控信息 ====================

    /**
     * 音频码率
     */
    public double getAudioBitrate() {
        return mAudioBitrate;
    }

    /**
     * 音频缓存大小--帧数
     */
    public int getAudioCacheLen() {
        return mAudioCacheLen;
    }

    /**
     * 音频丢失帧数
     */
    public int getAudioDropedFrameNum() {
        return mAudioDropedFrameNum;
    }

    /**
     * 上个音频帧的PTS
     */
    public long getLastAudioPts() {
        return mLastAudioPts;
    }

    /**
     * 上个视频帧的PTS
     */
    public long getLastVideoPts() {
        return mLastVideoPts;
    }

    /**
     * 推流成功后的服务信息
     */
    public String getServerInfo() {
        return serverInfo;
    }

    /**
     * 推流成功后设备的服务IP地址
     */
    public String getServerIp() {
        return serverIp;
    }

    /**
     * 视频码率
     */
    public double getVideoBitrate() {
        return mVideoBitrate;
    }

    /**
     * 视频缓存大小--帧数
     */
    public int getVideoCacheLen() {
        return mVideoCacheLen;
    }

    /**
     * 视频丢失帧数
     */
    public int getVideoDropedFrameNum() {
        return mVideoDropedFrameNum;
    }

    /**
     * 视频编码fps
     */
    public double getVideoEncodeFps() {
        return mVideoEncFps;
    }

    /**
     * 视频GOP size  -- 关键帧时间间隔
     */
    public int getVideoGopSize() {
        return mVideoGopSize;
    }

    /**
     * 视频发送fps
     */
    public double getVideoSendFps() {
        return mVideoSendFps;
    }

    /**
     * 设置推流监听Handler
     */
    public void setPushlishHandler(Handler h) {
        // Until a Handler is set, every handler-bound message is silently skipped through the null
        // checks, but sendMsg notifications still go out.
        mPushHandler = h;
    }


    /**
     * 传输的字节数，用于统计网速
     */
    @Override
    public void onBytesTransferred(int byteNum) {
        if (ShPerfC.checkNotNull(perfEntry) && ShPerfC.on(new Object[]{new Integer(byteNum)}, this, perfEntry, false, 17, new Class[]{Integer.TYPE}, Void.TYPE)) {
            ShPerfC.perf(new Object[]{new Integer(byteNum)}, this, perfEntry, false, 17, new Class[]{Integer.TYPE}, Void.TYPE);
        } else {
            // Only adds to the counter; the rate is derived later, when getTransformSpeed drains
            // it.
            mSampleBytes.addAndGet(byteNum);
        }
    }

    @Override
    public void onChannelAudioBitrateChanged(double bitrate) {
        mAudioBitrate = bitrate;
    }

    @Override
    public void onChannelAudioCachePacketNum(int cache) {
        mAudioCacheLen = cache;
    }

    @Override
    public void onChannelAudioDropedFrameNum(int dropPacketNum) {
        if (ShPerfC.checkNotNull(perfEntry) && ShPerfC.on(new Object[]{new Integer(dropPacketNum)}, this, perfEntry, false, 20, new Class[]{Integer.TYPE}, Void.TYPE)) {
            ShPerfC.perf(new Object[]{new Integer(dropPacketNum)}, this, perfEntry, false, 20, new Class[]{Integer.TYPE}, Void.TYPE);
            return;
        }
        // Stores the count and also reports it under code 1054; the video version adds a
        // frame_drop_type of false, which this audio version omits.
        mAudioDropedFrameNum = dropPacketNum;
        Bundle bundle = new Bundle();
        bundle.putInt("frame_drop", dropPacketNum);
        sendMsg(1054, bundle);
    }

    @Override
    public void onChannelAudioStreaming(long pts) {
        mLastAudioPts = pts;
    }

    @Override
    public void onChannelBeginPush(String serverVersion, String serverIp) {
        if (perfEntry != null && (Boolean) ShPerfB.perf(new Object[]{serverVersion, serverIp}, this, perfEntry, false, 22, new Class[]{String.class, String.class}, Void.TYPE)[0]) {
            return;
        }
        // The serverVersion argument ends up in serverInfo, which is what getServerInfo returns.
        XLogPrinter.info("YaPushListener", "get onChannelConnected:" + serverVersion);
        this.serverIp = serverIp;
        this.serverInfo = serverVersion;
        // Begin-push produces two notifications: code 1002 through sendMsg, then message 23 on the
        // push Handler if one is set.
        sendMsg(1002, null);
        if (mPushHandler != null) {
            mPushHandler.sendEmptyMessage(23);
        }
    }

    @Override
    public void onChannelConnected() {
        if (ShPerfA.perf(new Object[0], this, perfEntry, false, 24, new Class[0], Void.TYPE).on) {
            return;
        }
        sendMsg(1001, null);

    }

    @Override
    public void onChannelConnectFailure(String errMsg) {
        if (ShPerfC.checkNotNull(perfEntry) && ShPerfC.on(new Object[]{errMsg}, this, perfEntry, false, 23, new Class[]{String.class}, Void.TYPE)) {
            ShPerfC.perf(new Object[]{errMsg}, this, perfEntry, false, 23, new Class[]{String.class}, Void.TYPE);
            return;
        }
        XLogPrinter.info("YaPushListener", "get onChannelConnectFailure:" + errMsg);
        // Connect failure, DNS error and handshake failure each send their own sendMsg code but
        // share handler message 22.
        sendMsg(3002, null);
        if (mPushHandler != null) {
            mPushHandler.sendEmptyMessage(22);
        }
    }

    @Override
    public void onChannelConnecting(String addr) {
        if (perfEntry != null && (Boolean) ShPerfB.perf(new Object[]{addr}, this, perfEntry, false, 25, new Class[]{String.class}, Void.TYPE)[0]) {
            return;
        }
        XLogPrinter.info("YaPushListener", "get onChannelConnecting:" + addr);
        sendMsg(1000, null);

    }

    /**
     * Disconnection, network resume and stop are accepted but neither recorded nor forwarded.
     */
    @Override
    public void onChannelDisconnected() {
    }

    @Override
    public void onChannelDnsError() {
        if (ShPerfA.perf(new Object[0], this, perfEntry, false, 27, new Class[0], Void.TYPE).on) {
            return;
        }
        sendMsg(3001, null);
        if (mPushHandler != null) {
            mPushHandler.sendEmptyMessage(22);
        }

    }

    @Override
    public void onChannelHandShakeFail() {
        if (perfEntry != null && (Boolean) ShPerfB.perf(new Object[0], this, perfEntry, false, 28, new Class[0], Void.TYPE)[0]) {
            return;
        }
        sendMsg(3003, null);
        if (mPushHandler != null) {
            mPushHandler.sendEmptyMessage(22);
        }

    }

    /**
     * RTMP推流IO异常
     */
    @Override
    public void onChannelIOException(IOException e) {
        if (ShPerfC.checkNotNull(perfEntry) && ShPerfC.on(new Object[]{e}, this, perfEntry, false, 29, new Class[]{IOException.class}, Void.TYPE)) {
            ShPerfC.perf(new Object[]{e}, this, perfEntry, false, 29, new Class[]{IOException.class}, Void.TYPE);
        } else {
            handleException(e);
        }
    }

    /**
     * 推流地址设置异常
     */
    @Override
    public void onChannelIllegalAddress(String e) {
        if (ShPerfA.perf(new Object[]{e}, this, perfEntry, false, 30, new Class[]{String.class}, Void.TYPE).on) {
            return;
        }
        // Unlike the other connection failures, an illegal address only goes through sendMsg and
        // sends nothing on the push Handler.
        sendMsg(-1313, null);
    }

    /**
     * 推流传入参数异常
     */
    @Override
    public void onChannelIllegalArgumentException(IllegalArgumentException e) {
        if (perfEntry != null && (Boolean) ShPerfB.perf(new Object[]{e}, this, perfEntry, false, 31, new Class[]{IllegalArgumentException.class}, Void.TYPE)[0]) {
            return;
        }
        handleException(e);
    }

    /**
     * 推流状态异常
     */
    @Override
    public void onChannelIllegalStateException(IllegalStateException e) {
        if (ShPerfC.checkNotNull(perfEntry) && ShPerfC.on(new Object[]{e}, this, perfEntry, false, 32, new Class[]{IllegalStateException.class}, Void.TYPE)) {
            ShPerfC.perf(new Object[]{e}, this, perfEntry, false, 32, new Class[]{IllegalStateException.class}, Void.TYPE);
        } else {
            handleException(e);
        }
    }

    @Override
    public void onChannelNetworkPoor() {
        if (ShPerfA.perf(new Object[0], this, perfEntry, false, 33, new Class[0], Void.TYPE).on) {
            return;
        }
        sendMsg(1031, null);
    }

    @Override
    public void onChannelNetworkResume() {
    }

    @Override
    public void onChannelNetworkWeak() {
        if (ShPerfC.checkNotNull(perfEntry) && ShPerfC.on(new Object[0], this, perfEntry, false, 35, new Class[0], Void.TYPE)) {
            ShPerfC.perf(new Object[0], this, perfEntry, false, 35, new Class[0], Void.TYPE);
        } else {
            sendMsg(1101, null);
        }
    }

    @Override
    public void onChannelSocketException(SocketException e) {
        if (ShPerfA.perf(new Object[]{e}, this, perfEntry, false, 36, new Class[]{SocketException.class}, Void.TYPE).on) {
            return;
        }
        // A socket exception is reported twice: code 3005 through sendMsg, then message 24 through
        // handleException.
        sendMsg(3005, null);
        handleException(e);
    }

    /**
     * SRT错误码的回调，错误码和服务器IP转发给推流Handler
     */
    @Override
    public void onChannelSrtErrorCode(int serverVersion, String closeStatus) {
        if (perfEntry != null && (Boolean) ShPerfB.perf(new Object[]{new Integer(serverVersion), closeStatus}, this, perfEntry, false, 37, new Class[]{Integer.TYPE, String.class}, Void.TYPE)[0]) {
            return;
        }
        // Going by the bundle keys, serverVersion carries the SRT error code and closeStatus the
        // server IP.
        if (mPushHandler != null) {
            Bundle bundle = new Bundle();
            bundle.putInt("SRT_ERROR_CODE", serverVersion);
            bundle.putString("SRT_SERVER_IP", closeStatus);
            // The bundle travels as the Message obj rather than through setData, so the receiver
            // must read it from msg.obj.
            mPushHandler.sendMessage(mPushHandler.obtainMessage(3010, bundle));
        }
    }

    @Override
    public void onChannelStopped() {
    }

    /**
     * @param bitrate 视频流码率单位bps
     */
    @Override
    public void onChannelVideoBitrateChanged(double bitrate) {
        if (ShPerfA.perf(new Object[]{new Double(bitrate)}, this, perfEntry, false, 39, new Class[]{Double.TYPE}, Void.TYPE).on) {
            return;
        }
        mVideoBitrate = bitrate;
        if (mPushHandler != null) {
            // Message 21 carries no value; the receiver is expected to read the new bitrate
            // through getVideoBitrate.
            mPushHandler.sendEmptyMessage(21);
        }
        if (bitrate / 1000 > 0) {
            XLogPrinter.debug(TAG, "video send bitrate: " + bitrate / 1000 + " kbps");
        } else {
            XLogPrinter.debug(TAG, "video send bitrate: " + bitrate + " bps");
        }


    }

    @Override
    public void onChannelVideoCachePacketNum(int cache, int state) {
        if (perfEntry != null && (Boolean) ShPerfB.perf(new Object[]{new Integer(cache), new Integer(state)}, this, perfEntry, false, 40, new Class[]{Integer.TYPE, Integer.TYPE}, Void.TYPE)[0]) {
            return;
        }
        // The cache length is updated on every call, even when the state is unchanged.
        mVideoCacheLen = cache;
        if (mPushHandler != null) {
            if (state != this.lastVideoCacheState) {
                // The state is sent as the Message obj (a boxed Integer).
                mPushHandler.sendMessage(mPushHandler.obtainMessage(1201, state));
            }
        }
        // Updated even when no Handler is set, so a change that happens before setPushlishHandler
        // is never reported afterwards.
        this.lastVideoCacheState = state;
    }

    @Override
    public void onChannelVideoDroppedFrameNum(int droppedFrameNum) {
        if (ShPerfC.checkNotNull(perfEntry) && ShPerfC.on(new Object[]{new Integer(droppedFrameNum)}, this, perfEntry, false, 41, new Class[]{Integer.TYPE}, Void.TYPE)) {
            ShPerfC.perf(new Object[]{new Integer(droppedFrameNum)}, this, perfEntry, false, 41, new Class[]{Integer.TYPE}, Void.TYPE);
            return;
        }
        mVideoDropedFrameNum = droppedFrameNum;
        Bundle bundle = new Bundle();
        bundle.putInt("frame_drop", droppedFrameNum);
        bundle.putBoolean("frame_drop_type", false);
        sendMsg(1054, bundle);
    }

    @Override
    public void onChannelVideoDtsBack(long dst, long lastDst) {
        if (ShPerfA.perf(new Object[]{new Long(dst), new Long(lastDst)}, this, perfEntry, false, 42, new Class[]{Long.TYPE, Long.TYPE}, Void.TYPE).on) {

            return;
        }
        // Both timestamps go out together under code 2203 so the receiver can compare the
        // regressing value with the previous one.
        Bundle bundle = new Bundle();
        bundle.putLong("VIDEO_UPLOAD_DTS", dst);
        bundle.putLong("VIDEO_LAST_UPLOAD_DTS", lastDst);
        sendMsg(2203, bundle);
    }

    @Override
    public void onChannelVideoEncodeFpsChanged(double fps) {
        if (perfEntry != null && (Boolean) ShPerfB.perf(new Object[]{new Double(fps)}, this, perfEntry, false, 43, new Class[]{Double.TYPE}, Void.TYPE)[0]) {
            return;
        }
        XLogPrinter.debug(TAG, "video encode output fps: " + fps);
        mVideoEncFps = fps;
    }

    @Override
    public void onChannelVideoEncoderFrameRateLow(double fps) {
        if (ShPerfC.checkNotNull(perfEntry) && ShPerfC.on(new Object[]{new Double(fps)}, this, perfEntry, false, 44, new Class[]{Double.TYPE}, Void.TYPE)) {
            ShPerfC.perf(new Object[]{new Double(fps)}, this, perfEntry, false, 44, new Class[]{Double.TYPE}, Void.TYPE);
        } else if (mPushHandler != null) {
            // Only the signal 1107 is forwarded; the low fps value itself is dropped.
            mPushHandler.sendEmptyMessage(1107);
        }
    }

    @Override
    public void onChannelVideoGopSize(int gopSize) {
        // Unlike most callbacks, this one does no perfEntry check.
        mVideoGopSize = gopSize;
    }

    @Override
    public void onChannelVideoSendFpsChanged(double fps) {
        if (perfEntry != null && (Boolean) ShPerfB.perf(new Object[]{new Double(fps)}, this, perfEntry, false, 46, new Class[]{Double.TYPE}, Void.TYPE)[0]) {
            return;
        }
        mVideoSendFps = fps;
        XLogPrinter.debug(TAG, "video send output fps: " + fps);
        if (mPushHandler != null) {
            // As with the bitrate, message 20 carries no data; the value is read back through
            // getVideoSendFps.
            mPushHandler.sendEmptyMessage(20);
        }

    }

    @Override
    public void onChannelVideoStreaming(long dst) {
        // The dst argument is stored as the last video PTS that getLastVideoPts returns.
        mLastVideoPts = dst;
    }
}
