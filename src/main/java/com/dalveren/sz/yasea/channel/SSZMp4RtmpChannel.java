package com.dalveren.sz.yasea.channel;

import com.dalveren.sz.yasea.contract.SSZChannel;
import com.dalveren.sz.yasea.contract.SSZSize;
import com.dalveren.sz.yasea.szlibrtmp.NetworkStatistic;
import com.dalveren.sz.yasea.szlibrtmp.SrtNetworkStatistic;

import java.util.ArrayList;
import java.util.List;

/**
 * The publisher's outputs: the RTMP/SRT channel and, when one is given, a record channel that
 * writes the same packets to a file. Pushing and recording start and stop apart; pause and
 * resume go to both.
 */
public class SSZMp4RtmpChannel {
    private final SSZChannel mRecordChannel;
    private SSZLibrtmpChannel mLibrtmpChannel;
    private boolean mRecording;

    public SSZMp4RtmpChannel(SSZChannel recordChannel) {
        mRecordChannel = recordChannel;
    }

    public void useLibrtmp(SSZLibrtmpChannel channel) {
        mLibrtmpChannel = channel;
    }

    public SSZLibrtmpChannel getSszLibrtmpChannel() {
        return mLibrtmpChannel;
    }

    /** The channels the encoders' output goes to, RTMP first. */
    public List<SSZChannel> toChannelList() {
        List<SSZChannel> channels = new ArrayList<>();
        if (mLibrtmpChannel != null) {
            channels.add(mLibrtmpChannel);
        }
        if (mRecordChannel != null) {
            channels.add(mRecordChannel);
        }
        return channels;
    }

    public void setPusherNetworkConfig(String config) {
        mLibrtmpChannel.setPusherNetworkConfig(config);
    }

    public void setOutputSize(SSZSize size) {
        mLibrtmpChannel.setOutputSize(size);
    }

    public void startPush(String url, SSZSize size) {
        mLibrtmpChannel.setChannelUri(url);
        mLibrtmpChannel.setOutputSize(size);
        mLibrtmpChannel.start();
    }

    public void stopPush() {
        mLibrtmpChannel.stop();
    }

    /** 0 when recording starts, -2 without a record channel, -4 while one is already running. */
    public int startRecord(String path) {
        if (mRecordChannel == null) {
            return -2;
        }
        if (mRecording) {
            return -4;
        }
        mRecordChannel.setFilePath(path);
        mRecordChannel.start();
        mRecording = true;
        return 0;
    }

    public void stopRecord() {
        if (mRecording) {
            mRecording = false;
            mRecordChannel.closeFile();
            mRecordChannel.stop();
        }
    }

    /** Stops recording without finishing the file. */
    public void aboutRecord() {
        if (mRecording) {
            mRecording = false;
            mRecordChannel.stop();
        }
    }

    public void pause() {
        mLibrtmpChannel.pause();
        if (mRecording) {
            mRecordChannel.pause();
        }
    }

    public void resume() {
        mLibrtmpChannel.resume();
        if (mRecording) {
            mRecordChannel.resume();
        }
    }

    public int checkRtmpNetworkWell() {
        return mLibrtmpChannel.checkRtmpNetworkWell();
    }

    public void updateNetworkStatistics() {
        mLibrtmpChannel.updateNetWorkStatistics();
    }

    public NetworkStatistic getNetworkStatistics() {
        return mLibrtmpChannel.getNetworkStatistics();
    }

    public boolean updateSrtNetworkStatus() {
        return mLibrtmpChannel.updateSrtNetworkStatus();
    }

    public SrtNetworkStatistic getSrtNetStatus() {
        return mLibrtmpChannel.getSrtNetStatus();
    }
}
