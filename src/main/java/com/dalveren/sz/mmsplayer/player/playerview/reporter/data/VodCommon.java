/*
 * Gson-serializable set of descriptive values for one on-demand playback report. It holds trace
 * ids, SDK version, source type, which URL index and URL were played, redirect count, domain and
 * server IP, protocol, codec, decode method, frame rates, size, bitrates, prefetch info and page
 * names. Fields with @SerializedName use snake_case keys. The rest (vid, protocol, transport,
 * codec, fps, width, height, abitrate, vbitrate, duration, size, defn, format) serialize under
 * their Java names, so renaming any of those changes the JSON output. @Keep keeps those names
 * intact under code shrinking.
 */
package com.dalveren.sz.mmsplayer.player.playerview.reporter.data;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

@Keep
public class VodCommon implements Serializable {

    @SerializedName("spcdn_labels")
    public String spcdnLabels;

    @SerializedName("media_type")
    public int mediaType;//资源类型

    @SerializedName("trace_id")
    public String traceId;

    @SerializedName("download_trace_id")
    public String downloadTraceId;//下载网络请求的traceid

    @SerializedName("mmsplayer_version")
    public String mmsplayerVersion;//mmsplayer SDK版本号

    public String vid;//mms vid

    @SerializedName("via_type")
    public int viaType;//文件来源

    @SerializedName("url_index")
    public int urlIndex;//播放URL下标,即第几个URL

    @SerializedName("url")
    public String url;//播放url

    @SerializedName("redirect_count")
    public int redirectCount;

    @SerializedName("first_domain")
    public String firstDomain;

    @SerializedName("cdn_server_ip")
    public String cdnServerIp;

    public String protocol;//协议

    public String transport;

    @SerializedName("bandwidth_window")
    public int bandwidthWindow;

    public String codec;

    @SerializedName("player_addition_info")
    public String playerAdditionInfo;

    @SerializedName("decode_method")
    public int decodeMethod;//视频解码方式

    @SerializedName("decode_fps")//解码帧率
    public float decodeFps;

    @SerializedName("render_fps")//渲染帧率
    public float renderFps;

    public float fps;

    public int width;

    public int height;

    public int abitrate;//音频码率

    public int vbitrate;//视频码率

    public int duration;

    public int size;

    @SerializedName("is_first_video")
    public boolean isFirstVideo;

    @SerializedName("prefetch_info")
    public String prefetchInfo;

    public String defn;

    @SerializedName("page_name")//视频所在页面的页面名
    public String pageName;

    @SerializedName("view_tree_page_name")//视频所在视图树的页面名
    public String viewTreePageName;

    public String format;
}
