/*
 * Camera preview settings that Gson maps from the "cameraSetting" object: capture resolution type,
 * frame rate, version, whether capture goes to a texture, and the list of supported capture sizes.
 * Keys missing from the JSON leave ints at 0, the flag false and the list null. The list is stored
 * and returned as the same reference, not copied.
 */
package com.dalveren.sz.mediaeffect.entity.camera;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

@Keep
public class SSZRemoteCameraPreviewConfig implements Serializable {

  /**
   * The JSON key "captureResolution" feeds this differently named field, so a raw JSON check must
   * use the JSON name.
   */
  @SerializedName("captureResolution")
  private int previewSizeType;
  @SerializedName("fps")
  private int fps;
  @SerializedName("version")
  private int version;
  @SerializedName("captureToTexture")
  private boolean captureToTexture;
  /**
   * Null when the key is absent, so callers must handle null before iterating.
   */
  @SerializedName("supportedCaptureSizes")
  private List<Integer> supportedCaptureSizes;

  public int getPreviewSizeType() {
    return previewSizeType;
  }

  public void setPreviewSizeType(int previewSizeType) {
    this.previewSizeType = previewSizeType;
  }

  public int getFps() {
    return fps;
  }

  public void setFps(int fps) {
    this.fps = fps;
  }

  public int getVersion() {
    return version;
  }

  public void setVersion(int version) {
    this.version = version;
  }

  public boolean isCaptureToTexture() {
    return captureToTexture;
  }

  public void setCaptureToTexture(boolean captureToTexture) {
    this.captureToTexture = captureToTexture;
  }

  /**
   * supportedCaptureSizes is not included in this string, so logged output does not show the size
   * list.
   */
  @Override
  public String toString() {
    return "SSZRemoteCameraPreviewConfig{" +
        "previewSizeType=" + previewSizeType +
        ", fps=" + fps +
        ", version=" + version +
        ", captureToTexture=" + captureToTexture +
        '}';
  }

  public List<Integer> getSupportedCaptureSizes() {
    return supportedCaptureSizes;
  }

  public void setSupportedCaptureSizes(List<Integer> supportedCaptureSizes) {
    this.supportedCaptureSizes = supportedCaptureSizes;
  }
}
