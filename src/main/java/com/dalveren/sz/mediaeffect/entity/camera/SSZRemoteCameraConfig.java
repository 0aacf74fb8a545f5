/*
 * Top-level remote camera configuration that pairs a business id with preview settings and codec
 * settings, mapped by Gson from the JSON keys "id", "cameraSetting" and "cameraFileFormat".
 * Alongside the typed fields it can keep the raw JSON it came from. Once setRemoteJson has
 * supplied it, callers can ask whether a preview key was actually present. This matters because a
 * typed preview field reads 0 or false both when its key is missing and when the key is sent with
 * that value. The raw JSON is transient, so it is left out of Java serialization and, by Gson's
 * default, out of JSON mapping.
 */
package com.dalveren.sz.mediaeffect.entity.camera;

import android.text.TextUtils;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.dalveren.sz.mediasdk.mediautils.utils.log.Logger2;

import java.io.Serializable;

@Keep
public class SSZRemoteCameraConfig implements Serializable {

  /**
   * The JSON names differ from the field names. Any lookup by JSON key, such as
   * containsKeyInPreviewConfig, must use "cameraSetting" and the names inside it, not
   * previewConfig.
   */
  @SerializedName("id")
  private String businessId;

  @SerializedName("cameraSetting")
  private SSZRemoteCameraPreviewConfig previewConfig;
  @SerializedName("cameraFileFormat")
  private SSZRemoteCameraCodecConfig codecConfig;
  /**
   * Never filled by deserialization; stays null until setRemoteJson is called, and until then
   * containsKeyInPreviewConfig always returns false.
   */
  private transient JsonElement remoteJson;

  public String getBusinessId() {
    return businessId;
  }

  public void setBusinessId(String businessId) {
    this.businessId = businessId;
  }

  public SSZRemoteCameraPreviewConfig getPreviewConfig() {
    return previewConfig;
  }

  public void setPreviewConfig(SSZRemoteCameraPreviewConfig previewConfig) {
    this.previewConfig = previewConfig;
  }

  public SSZRemoteCameraCodecConfig getCodecConfig() {
    return codecConfig;
  }

  public void setCodecConfig(SSZRemoteCameraCodecConfig codecConfig) {
    this.codecConfig = codecConfig;
  }

  /**
   * Prints the business id and both nested configs through their own toString. remoteJson is
   * omitted.
   */
  @Override
  public String toString() {
    return "SSZRemoteCameraConfig{" +
        "businessId='" + businessId + '\'' +
        ", codecConfig=" + codecConfig +
        ", previewConfig=" + previewConfig +
        '}';
  }

  public void setRemoteJson(JsonElement remoteJson) {
    this.remoteJson = remoteJson;
  }

  /**
   * Returns false when key is empty, remoteJson is unset or not a JsonObject, or cameraSetting is missing
   * or null. Any exception is logged and also yields false.
   */
  public boolean containsKeyInPreviewConfig(String key) {
    boolean containsKey = false;
    try {
      if (!TextUtils.isEmpty(key)) {
        if (remoteJson != null && remoteJson instanceof JsonObject) {
          JsonObject remoteJsonObject = ((JsonObject) remoteJson);
          // Logs the full raw JSON at info level on every call that reaches this point, before the
          // lookup.
          Logger2.i(
              "SSZRemoteCameraConfig",
              "containsKeyInPreviewConfig key=" + key + " ,remoteJsonObject=" + remoteJsonObject
                  .toString());
          if (remoteJsonObject.has("cameraSetting")) {
            // getAsJsonObject casts the member, so a cameraSetting that is a string, number or
            // array throws. The catch below then leaves the result false.
            JsonObject previewJsonObject = remoteJsonObject
                .getAsJsonObject("cameraSetting");
            if (previewJsonObject != null) {
              // Checks only the direct children of cameraSetting, by JSON name. With
              // {"cameraSetting":{"captureResolution":2}}, "captureResolution" gives true while
              // "previewSizeType" gives false.
              containsKey = previewJsonObject.has(key);
            }
          }
        }
      }
    } catch (Exception e) {
      Logger2.e("SSZRemoteCameraConfig",
          "containsKeyInPreviewConfig error:" + e.getMessage());
    }
    // Reached on every path, including after an exception, so each call logs exactly one result
    // line.
    Logger2.i("SSZRemoteCameraConfig", "containsKeyInPreviewConfig ret=" + containsKey);
    return containsKey;
  }
}
