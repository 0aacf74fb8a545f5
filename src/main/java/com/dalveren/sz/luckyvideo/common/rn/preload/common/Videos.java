/*
 * Holds one preloaded video feed payload as a Gson-mapped object, with cache info, video and list
 * arrays, paging, tabs and product flags. videoParam and bitmap are transient, so serialization
 * skips them. createEmpty and toJson build the same empty URL-sourced instance, returned as an
 * object and as JSON text. type picks the player source: the MMS_DATA ordinal with an mmsModel
 * selects the mms URL, and the URL ordinal selects the plain URL.
 */
package com.dalveren.sz.luckyvideo.common.rn.preload.common;

import android.graphics.Bitmap;

import androidx.annotation.Keep;

import com.google.gson.JsonArray;
import com.google.gson.annotations.JsonAdapter;
import com.google.gson.annotations.SerializedName;
import com.dalveren.sdk.util.JsonUtils;
import com.dalveren.sz.luckyvideo.common.json.NullableJsonElementTypeAdapterFactory;

import java.io.Serializable;
import java.util.List;

public class Videos implements Serializable{

  @SerializedName("cache_size")
  public long cacheSize;
  @SerializedName("cache_url")
  public String cacheUrl;
  @SerializedName("format")
  public int format;
  @SerializedName("vid")
  public String vid;
  @SerializedName("updateTime")
  public long updateTime = -1;
  @SerializedName("videos")
  @JsonAdapter(NullableJsonElementTypeAdapterFactory.class)
  public JsonArray videos;
  @SerializedName("list")
  public JsonArray list;
  @SerializedName("ctx_id")
  public String ctxId;
  @SerializedName("reuseKey")
  public String reuseKey;
  @SerializedName("page_no")
  public int pageNo;
  @SerializedName("cover")
  public String cover;
  @SerializedName("playTimestamp")
  public long playTimestamp;
  @SerializedName("model")
  public String model;
  @SerializedName("load_mode")
  public String loadMode;
  @SerializedName("default_tab")
  public String defaultTab;
  @SerializedName("tab_list")
  public List<String> tabList;
  @SerializedName("type")
  public int type;
  @SerializedName("mms_data")
  public String mmsData;
  @SerializedName("mmsTag")
  public String mmsTag;
  @SerializedName("is_video_has_product")
  public boolean videoHasProduct = false;
  @SerializedName("is_video_has_voucher")
  public boolean videoHasVoucher = false;

  /**
   * Created eagerly, so a newly built instance can use the source checks below without a null
   * videoParam.
   */
  public transient VideoParam videoParam = new VideoParam();
  @SerializedName("clickVideoTabTimestamp")
  public long clickVideoTabTimestamp;
  @SerializedName("vvid")
  public String vvid;

  @SerializedName("fetch_list_success_time")
  public long fetchListSuccessTime;

  @Keep
  public enum PlayerSource {
    URL,
    MMS_DATA
  }

  public static Videos createEmpty() {
    Videos result = new Videos();
    result.cacheSize = 0;
    result.cacheUrl = "";
    result.mmsData = "";
    result.type = PlayerSource.URL.ordinal();
    result.videos = new JsonArray();
    return result;
  }

  public static String toJson() {
    Videos result = new Videos();
    result.cacheSize = 0;
    result.cacheUrl = "";
    result.mmsData = "";
    result.type = PlayerSource.URL.ordinal();
    result.videos = new JsonArray();
    // Any serialization failure yields an empty string instead of throwing.
    try {
      String res = JsonUtils.GsonUtils2.toJson(result);
      return res;
    } catch (Throwable e) {
      return "";
    }
  }

  public transient Bitmap bitmap;

  public final String getVideoUrl() {
    // The MMS check runs first. With type 1 but no mmsModel, or any type other than 0 or 1,
    // neither branch matches and the result is "".
    if (isMmsSource()) {
      return this.videoParam.mmsUrl;
    }

    if (isUrlSource()) {
      return this.videoParam.url;
    }
    return "";
  }

  public final boolean isVideoParamValid() {
    return videoParam != null && videoParam.isValid();
  }

  public final boolean isMmsSource() {
    return type == PlayerSource.MMS_DATA.ordinal() && videoParam.mmsModel != null;
  }

  public final boolean isUrlSource() {
    return type == PlayerSource.URL.ordinal();
  }

  @Override
  public final String toString() {
    // Prints only a subset of fields; list, tabs, cover and bitmap are left out.
    return "Videos{" +
        "cache_size=" + cacheSize +
        ", cache_url='" + cacheUrl + '\'' +
        ", format=" + format +
        ", vid='" + vid + '\'' +
        ", updateTime=" + updateTime +
        ", videos=" + videos +
        ", load_mode='" + loadMode + '\'' +
        ", type=" + type +
        ", mmsData='" + mmsData + '\'' +
        ", videoHasProduct=" + videoHasProduct +
        ", videoHasVoucher=" + videoHasVoucher +
        ", videoParam=" + videoParam +
        ", clickVideoTabTimestamp=" + clickVideoTabTimestamp +
        ", vvid=" + vvid +
        ", fetch_list_success_time=" + fetchListSuccessTime +
        '}';
  }
}
