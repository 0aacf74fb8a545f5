package com.dalveren.sz.sspeditor;

import androidx.annotation.Keep;

import com.dalveren.sz.sargeras.utils.SargerasNativeLoader;

/**
 * Plain field holder. Numeric fields start at 0 and the two ratio fields start as null until they
 * are filled in.
 */
@Keep
public class SSPEditorMediaStream {

    // for video
    public int width = 0;

    public int height = 0;

    public int rotate = 0;

    public SSPEditorRational displayAspectRatio;

    public SSPEditorRational sampleAspectRatio;

    public double fps = 0;

    public double videoDuration = 0;

    public long nbFrames = 0;

    public int videoBitRate = 0;

    /** 0 is AVC, anything else HEVC. */
    public int videoCodecId = 0;

    // for audio
    public int sampleRate = 0;

    public int sampleFormat = 0;

    public int channels = 0;

    public double audioDuration = 0;

    public int audioBitRate = 0;

    // for others
    public double effectDuration = 0;

    // media resource type
    public int resType = 0;

    /** The media file's streams as the engine reads them, or null without the engine's library. */
    public static SSPEditorMediaStream LoadMediaStream(String path) {
        if (!SargerasNativeLoader.isNativeLoaded()) {
            return null;
        }
        return nativeLoadMediaStream(path);
    }

    private static native SSPEditorMediaStream nativeLoadMediaStream(String path);
}
