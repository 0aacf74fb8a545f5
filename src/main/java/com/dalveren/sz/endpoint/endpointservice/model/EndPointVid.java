package com.dalveren.sz.endpoint.endpointservice.model;

import androidx.annotation.Keep;

import com.google.gson.annotations.c;

import java.io.Serializable;
import java.util.List;

import org.jetbrains.annotations.NotNull;

@Keep
public class EndPointVid implements Serializable {

  @c("code")
  public int code;

  @c("msg")
  public String msg;

  @c("data")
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

  @Keep
  public class DispatcherInfo implements Serializable {

    @c("vid")
    public String vid;

    @c("duration")
    public int duration;

    @c("create_time")
    public int create_time;

    @c("serviceID")
    public int serviceID;

    @c("formats")
    public List<VideoFormat> formats;

    @c("default_format")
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

    @c("format")
    public int format;

    @c("defn")
    public String defn;

    @c("profile")
    public String profile;

    @c("path")
    public String path;

    /**
      * 视频拉流URL
     */
    @c("url")
    public String url;

    @c("width")
    public int width;

    @c("height")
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
