package com.dalveren.videorecorder.videoengine.renderable;

import androidx.annotation.Keep;

/**
 * One sticker on the video: an image or gif (type 12, 13), a text (15) or a duet overlay (17).
 * Stickers show from {@link #startTime} to {@link #endTime} (milliseconds, -1 for the end); a duet
 * overlay uses the display and clip ranges in seconds and its {@link #regionInfo}.
 */
@Keep
public class StickerInfo extends RenderInfo {
    public long startTime;
    public long endTime;
    public SSZCrossPlatformExtraInfo extraInfo;
    /**
     * A duet overlay's layer; -1 hides it.
     */
    public int layerIndex;
    public transient TextFontProvider textFontProvider;
    /**
     * A duet overlay's position (0-1), size in percent (2-3) and content position (4-5).
     */
    public float[] regionInfo = new float[6];
    public double displayStart;
    public double displayEnd = -1.0;
    public double clipStart;
    public double clipEnd = -1.0;

    public StickerInfo(int type, long startTime, long endTime, String filePath,
                       SSZCrossPlatformExtraInfo extraInfo, int layerIndex) {
        super(type);
        this.startTime = startTime;
        this.endTime = endTime;
        this.filePath = filePath;
        this.extraInfo = extraInfo;
        this.layerIndex = layerIndex;
    }
}
