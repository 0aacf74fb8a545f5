/*
 * Holds the decoder's codec type, Default unless changed, and prints it in toString.
 */
package com.dalveren.sszrtc.video;

/** How remote video is decoded. */
public class VideoDecoderConfiguration {
    public CodecType codecType = CodecType.Default;

    @Override
    public String toString() {
        return "VideoDecoderConfiguration{codecType=" + codecType + "}";
    }
}
