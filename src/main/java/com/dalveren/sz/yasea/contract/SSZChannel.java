package com.dalveren.sz.yasea.contract;

import android.media.MediaCodec;
import android.media.MediaFormat;

import java.nio.ByteBuffer;

/** Where encoded streams go out (an RTMP/SRT publisher, a file): tracks are added, then packets sent in. */
public interface SSZChannel {

    /** Adds a track for the format (null for SEI) and answers the index its packets carry. */
    int addTrack(MediaFormat mediaFormat);

    void sendIntoChannel(SSZChannelInputPacket packet);

    /** Told when a channel has sent a packet out. */
    interface SSZChannelCallback {
        void onSentOut(SSZChannelOutputPacket packet);
    }

    /** A packet a channel has sent out. */
    class SSZChannelOutputPacket {
        public int index;
        public ByteBuffer data;
    }

    default void setChannelCallback(SSZChannelCallback channelCallback) {
    }

    default boolean sentOut(SSZChannelOutputPacket packet) {
        return false;
    }

    default void setChannelUri(String uri) {
    }

    default void setFilePath(String filePath) {
    }

    default void closeFile() {
    }

    default void setReportInterval(int reportInterval) {
    }

    default void setVideoEncodedFps(int encodedFps) {
    }

    default void setVideoGopFrames(int gopFrames) {
    }

    default boolean start() {
        return true;
    }

    default void stop() {
    }

    default void pause() {
    }

    default void resume() {
    }

    /** One encoded frame for a track: times in microseconds, data from position to limit. */
    class SSZChannelInputPacket {
        public int index;
        public ByteBuffer data;
        public MediaCodec.BufferInfo bufferInfo;
        public long decodedTimestamp;
        public int codecType;
        public int sourceType;
        public int naluType;
    }
}
