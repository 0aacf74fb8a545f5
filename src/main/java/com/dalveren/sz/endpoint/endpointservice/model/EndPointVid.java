/*
 * Gson model of a vid lookup response: a code, a message and a list of dispatcher entries, each
 * describing one video. An entry holds a vid, duration, creation time, service id, a list of
 * formats and a default format. A format holds stream attributes such as definition, profile,
 * path, URL, width and height. @SerializedName fixes each JSON key, so a Java field can be renamed
 * without changing the key it reads.
 */
package com.dalveren.sz.endpoint.endpointservice.model;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

import org.jetbrains.annotations.NotNull;

@Keep
public class EndPointVid implements Serializable {

  @SerializedName("code")
  public int code;

  @SerializedName("msg")
  public String msg;

  /**
   * Stays null when the JSON has no data key, because Gson leaves missing fields at their
   * defaults.
   */
  @SerializedName("data")
  public List<DispatcherInfo> data;

  @NotNull
  @Override
  public String toString() {
    return "EndPointVid{" +
        "code=" + code +
        ", msg=" + msg +
        ", data=" + data +
        '}';
  }

  /**
   * Declared as an inner, non-static class, so each instance belongs to an enclosing EndPointVid;
   * VideoFormat below is declared the same way.
   */
  @Keep
  public class DispatcherInfo implements Serializable {

    @SerializedName("vid")
    public String vid;

    @SerializedName("duration")
    public int duration;

    /**
     * Held in a 32-bit int, so a JSON value above 2147483647 cannot be parsed into it.
     */
    @SerializedName("create_time")
    public int create_time;

    /**
     * The JSON key is serviceID with a capital ID, while toString labels the field serviceId.
     */
    @SerializedName("serviceID")
    public int serviceID;

    @SerializedName("formats")
    public List<VideoFormat> formats;

    /**
     * Gson builds this as a separate object, not linked to any entry in formats, even when the
     * values match.
     */
    @SerializedName("default_format")
    public VideoFormat default_format;

    @NotNull
    @Override
    public String toString() {
      return "DispatcherInfo{" +
          "vid=" + vid +
          ", duration=" + duration +
          ", create_time=" + create_time +
          ", serviceId=" + serviceID +
          ", formats=" + formats +
          ", default_format=" + default_format +
          "}";
    }
  }

  @Keep
  public class VideoFormat implements Serializable {

    @SerializedName("format")
    public int format;

    @SerializedName("defn")
    public String defn;

    @SerializedName("profile")
    public String profile;

    @SerializedName("path")
    public String path;

    /**
      * 视频拉流URL
     */
    @SerializedName("url")
    public String url;

    /**
     * Width and height stay 0 when the JSON lacks them.
     */
    @SerializedName("width")
    public int width;

    @SerializedName("height")
    public int height;

    @NotNull
    @Override
    public String toString() {
      return "VideoFormat{" +
          "format=" + format +
          ", defn=" + defn +
          ", profile=" + profile +
          ", path=" + path +
          ", url=" + url +
          ", width=" + width +
          ", height=" + height +
          "}";
    }
  }
}
