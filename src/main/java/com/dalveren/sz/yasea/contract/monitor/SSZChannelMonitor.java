/*
 * Declares the callbacks through which a channel reports connection progress and failures,
 * exceptions by type, video and audio bitrate, frame rate, cache and dropped-frame figures,
 * network quality changes, SRT error codes and bytes transferred. Implementers must provide every
 * method, since none has a default body.
 */
package com.dalveren.sz.yasea.contract.monitor;

import java.io.IOException;
import java.net.SocketException;

public interface SSZChannelMonitor {
    void onChannelConnecting(String channelIP);

    void onChannelConnected();

    void onChannelBeginPush(String streamName, String channelIP);

    void onChannelConnectFailure(String error);

    void onChannelDnsError();

    /**
     * Each exception type has its own callback, so a caller must pick the matching method rather
     * than pass a general Exception.
     */
    void onChannelIllegalStateException(IllegalStateException e);

    void onChannelIOException(IOException e);

    void onChannelIllegalArgumentException(IllegalArgumentException e);

    void onChannelSocketException(SocketException e);

    void onChannelIllegalAddress(String address);

    void onChannelDisconnected();

    void onChannelStopped();

    void onChannelVideoBitrateChanged(double bitrate);

    void onChannelVideoEncoderFrameRateLow(double frameRate);

    /**
     * The video cache callback reports two positions, while its audio counterpart reports only
     * nowNetPos.
     */
    void onChannelVideoCachePacketNum(int nowNetPos, int allBufferStartPos);

    void onChannelVideoStreaming(long duration);

    void onChannelVideoSendFpsChanged(double currSendFps);

    void onChannelVideoDtsBack(long currentDts, long backDts);

    void onChannelVideoEncodeFpsChanged(double encodeBitRate);

    void onChannelVideoGopSize(int lastGopSizeMillis);

    void onChannelVideoDroppedFrameNum(int droppedFrameNum);

    void onChannelAudioBitrateChanged(double bitrate);

    void onChannelAudioStreaming(long duration);

    void onChannelAudioCachePacketNum(int nowNetPos);

    void onChannelNetworkPoor();

    void onChannelNetworkWeak();

    void onChannelNetworkResume();

    void onChannelAudioDropedFrameNum(int droppedFrameNum);

    void onChannelHandShakeFail();

    void onChannelSrtErrorCode(int errorCode, String msg);

    void onBytesTransferred(int bytes);

}
