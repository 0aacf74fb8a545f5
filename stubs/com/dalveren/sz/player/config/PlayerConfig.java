/*
 * Stand-in for the player SDK's configuration (the player engine is outside code): what a business
 * player keeps while detached and hands to the shared player on attach, and what a multi-clip
 * video view reads from it (sources, tracks, effects, duet, canvas).
 */
package com.dalveren.sz.player.config;

import com.dalveren.sz.mediasdk.media.SSZEnhanceInfo;
import com.dalveren.sz.mediasdk.mediautils.bean.media.MediaSource;
import com.dalveren.sz.mediasdk.player.SSZFilterInfo;
import com.dalveren.sz.player.bean.MediaDuetEntity;
import com.dalveren.sz.player.bean.TtsTextInfo;
import com.dalveren.videorecorder.audioprocessor.VoiceOverData;
import com.dalveren.videorecorder.videoengine.renderable.RenderInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PlayerConfig {
    public boolean looping;
    public boolean mute;
    public final Map<String, Float> volumes = new HashMap<>();
    public final int[] videoSize = new int[2];
    public int renderMode;
    public long startPosition;
    public List<MediaSource> mediaList;
    public int[] renderRatio = new int[0];
    public int[] canvasSize = new int[2];
    public boolean isOpaque = true;
    public boolean clearSticker;
    public RenderInfo renderInfo;
    public VoiceOverData bgm;
    public List<VoiceOverData> voiceOverList;
    public List<TtsTextInfo> textInfoList = new ArrayList<>();
    public SSZFilterInfo filterInfo;
    public SSZEnhanceInfo enhanceInfo;
    public final DuetConfig duetConfig = new DuetConfig();
    /** The app SDK's side that the player is handed. */
    public com.dalveren.sdk.util.SdkBridge sdkBridge;

    /** The duet played beside the recorded video, if any. */
    public static class DuetConfig {
        public MediaDuetEntity mediaDuetEntity;
    }

    public List<MediaSource> getMediaList() {
        return mediaList;
    }

    /** The same list as {@link #getMediaList()}, under the name the multi-clip view reads. */
    public List<MediaSource> getMediaSourceList() {
        return mediaList;
    }

    public long getStartTime() {
        return startPosition;
    }

    public boolean isLooping() {
        return looping;
    }
}
