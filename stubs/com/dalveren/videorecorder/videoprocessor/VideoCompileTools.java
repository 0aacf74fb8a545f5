/*
 * Stand-in for the video engine's compile tools (the video engine is outside code): the decode mode
 * the engine picks for a file, 1 being its software (FFmpeg) decoder. Without the engine every file
 * takes the platform's decoder (0).
 */
package com.dalveren.videorecorder.videoprocessor;

public final class VideoCompileTools {
    private VideoCompileTools() {
    }

    public static int getDecodeMode(String path) {
        return 0;
    }
}
