/*
 * Fans encoder output out to every channel in a fixed list. Each ready callback asks all channels
 * for a track and stores the returned indices, one per channel, in the array for that kind (audio,
 * video or SEI). onEncodeSuccess then builds one packet per channel, stamps it with that channel's
 * index for the stream's kind and sends it. Until a kind's ready callback has run, its packets
 * carry index -1.
 */
package com.dalveren.sz.yasea.encode;

import android.media.MediaFormat;

import com.dalveren.sz.yasea.contract.SSZAudioStream;
import com.dalveren.sz.yasea.contract.SSZChannel;
import com.dalveren.sz.yasea.contract.SSZEncoder;
import com.dalveren.sz.yasea.contract.SSZSEIStream;
import com.dalveren.sz.yasea.contract.SSZVideoStream;

import java.util.Arrays;
import java.util.List;

/**
 * Hands the encoders' output to every channel: each encoder's format becomes a track of each channel
 * when the encoder is ready, and each encoded stream a packet of that track.
 */
public class SSChanelCallback implements SSZEncoder.SSZEncodeCallback {
    private final List<SSZChannel> mChannels;
    private final int[] mAudioTracks;
    private final int[] mVideoTracks;
    private final int[] mSeiTracks;

    public SSChanelCallback(List<SSZChannel> channels) {
        mChannels = channels;
        // Sized once from the list, one slot per channel; position i here matches channel i.
        mAudioTracks = unset(channels.size());
        mVideoTracks = unset(channels.size());
        mSeiTracks = unset(channels.size());
    }

    private static int[] unset(int size) {
        int[] tracks = new int[size];
        Arrays.fill(tracks, -1);
        return tracks;
    }

    /**
     * Overwrites every slot, so a repeated ready call replaces the earlier indices.
     */
    private void addTracks(int[] tracks, MediaFormat format) {
        for (int i = 0; i < mChannels.size(); i++) {
            tracks[i] = mChannels.get(i).addTrack(format);
        }
    }

    @Override
    public void onAudioEncodeReady(MediaFormat format) {
        addTracks(mAudioTracks, format);
    }

    @Override
    public void onVideoEncodeReady(MediaFormat format) {
        addTracks(mVideoTracks, format);
    }

    @Override
    public void onSeiEncodeReady() {
        // SEI has no MediaFormat, so each channel gets null for its track.
        addTracks(mSeiTracks, null);
    }

    @Override
    public void onEncodeSuccess(SSZEncoder encoder, Object stream) {
        for (int i = 0; i < mChannels.size(); i++) {
            SSZChannel.SSZChannelInputPacket packet = new SSZChannel.SSZChannelInputPacket();
            if (stream instanceof SSZAudioStream) {
                SSZAudioStream audio = (SSZAudioStream) stream;
                packet.index = mAudioTracks[i];
                // duplicate gives each channel its own position and limit over the same bytes, so
                // one channel's reads don't move another's; the BufferInfo object is shared.
                packet.data = audio.data.duplicate();
                packet.bufferInfo = audio.bufferInfo;
                packet.codecType = audio.codecType;
            } else if (stream instanceof SSZVideoStream) {
                SSZVideoStream video = (SSZVideoStream) stream;
                packet.index = mVideoTracks[i];
                packet.data = video.data.duplicate();
                packet.bufferInfo = video.bufferInfo;
                packet.decodedTimestamp = video.decodedTimestampUs;
                packet.codecType = video.codecType;
                packet.sourceType = video.sourceType;
                packet.naluType = video.naluType;
            } else if (stream instanceof SSZSEIStream) {
                SSZSEIStream sei = (SSZSEIStream) stream;
                packet.index = mSeiTracks[i];
                packet.data = sei.data.duplicate();
                packet.bufferInfo = sei.bufferInfo;
                packet.codecType = sei.codecType;
                packet.sourceType = sei.sourceType;
            } else {
                // An unknown stream type leaves at the first channel, so no channel gets a packet.
                return;
            }
            mChannels.get(i).sendIntoChannel(packet);
        }
    }

    @Override
    public void onEncodeFail(SSZEncoder encoder, Object stream) {
        // An encoder calls this with no stream when a frame fails: nothing to hand on.
    }
}
