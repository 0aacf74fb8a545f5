/*
 * Public-field record describing a finished export: size, fps, bitrates, duration, audio format,
 * cost time and encoder switch state. Per-key SSPEditorExtractAudioInfo entries live in a final
 * map exposed through getAudioMap.
 */
package com.dalveren.sz.sspeditor;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;

import java.util.HashMap;

@Keep
public class SSPEditorExportInfo {
  private final HashMap<Integer, SSPEditorExtractAudioInfo> audioMap = new HashMap<>();
  public int width;
  public int height;
  public double fps;
  public int videoBitrate;
  public int duration;
  public int audioBitrate;
  public int sampleFormat;
  public int sampleRate;
  public int channels;
  public int costTime;
  public boolean switchEncodeType = false;
  public int encodeType;

  public HashMap<Integer, SSPEditorExtractAudioInfo> getAudioMap() {
    return audioMap;
  }

  @NonNull
  @Override
  public String toString() {
    // Prints only audioMap, size, fps, bitrates, duration and costTime. The audio format fields,
    // switchEncodeType and encodeType are left out.
    return "SSPEditorExportInfo{" + "audioMap="
        + audioMap + ", width="
        + width + ", height="
        + height + ", fps="
        + fps + ", videoBitrate="
        + videoBitrate + ", duration="
        + duration + ", audioBitrate="
        + audioBitrate + ", costTime="
        + costTime + '}';
  }
}
