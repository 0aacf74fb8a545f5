/*
 * Carries one playback URL with the metadata needed to choose and request it: codec, resolution,
 * bitrates, frame rate, definition, duration, size and the request formats it belongs to. Fields
 * are public and mutable, and a subset also has plain getters and setters. The class is
 * Serializable and kept for reflection, so it can pass through Gson and Java serialization.
 * appendABTest accumulates A/B test tags over several calls, and getEmptyResult returns an
 * instance whose URL is empty.
 */
package com.dalveren.sz.mmsplayer.urlgenerate;

import android.text.TextUtils;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;

import com.google.gson.annotations.SerializedName;
import com.dalveren.sz.loadtask.info.RequestInfo.RequestUrlFormat;

import java.io.Serializable;

@Keep
public class UrlResult implements Serializable {
    /**
     * Initial updateTime, kept until a caller assigns a time, so -1 means no time was set.
     */
    public static final int DEFAULT_UPDATE_TIME = -1;
    /**
     * Format given by the one-argument constructor.
     */
    public static final int UNKNOWN_FORMAT = 0;

    public String codecName;

    public String url;

    public int format;

    public int width;

    public int height;

    public int bitrate;

    public int abitrate;

    public float fps;

    public String defn;

    public String vid;

    public String profile;

    public String path;

    public int duration;
    public int estimatedBandwidth;
    public int maxSelectableBitrate;
    public int size;
    public long updateTime = DEFAULT_UPDATE_TIME;

    @NonNull
    public RequestUrlFormat[] requestUrlFormats = new RequestUrlFormat[]{};
    public String protocol;
    public int urlIndex; // url 位于requestUrlFormat的index
    @SerializedName("abTest")
    public String abTest;
    public String mmsTag; // mms tag
    public boolean isFromMMSData; // 此url是否来自于mmsData

    // 扩展字段： mime
    public String mime;
    // 扩展字段： csd
    public String csd;

    /**
     * Leaves format at UNKNOWN_FORMAT (0) and vid null.
     */
    public UrlResult(String url) {
        this(url, UNKNOWN_FORMAT, null);
    }

    public UrlResult(String url, int format, String vid) {
        this.url = url;
        this.format = format;
        this.vid = vid;
    }

    /**
     * Joins tags with a semicolon: starting from null, appending "a" then "b" gives "a;b". A null
     * or empty argument leaves a non-empty value untouched, while an empty current value is simply
     * replaced, even by null.
     */
    public void appendABTest(String abTest) {
        if (TextUtils.isEmpty(this.abTest)) {
            this.abTest = abTest;
        } else if (!TextUtils.isEmpty(abTest)) {
            this.abTest = this.abTest + ";" + abTest;
        }
    }

    @Override
    public String toString() {
        return "UrlResult{" +
                "codecName='" + codecName + '\'' +
                ", url='" + url + '\'' +
                ", format=" + format +
                ", width=" + width +
                ", height=" + height +
                ", bitrate=" + bitrate +
                ", abitrate=" + abitrate +
                ", fps=" + fps +
                ", defn='" + defn + '\'' +
                ", vid='" + vid + '\'' +
                ", profile='" + profile + '\'' +
                ", path='" + path + '\'' +
                ", duration=" + duration +
                ", estimatedBandwidth=" + estimatedBandwidth +
                ", maxSelectableBitrate=" + maxSelectableBitrate +
                ", size=" + size +
                ", updateTime=" + updateTime +
                ", protocol='" + protocol + '\'' +
                ", urlIndex=" + urlIndex +
                ", abTest='" + abTest + '\'' +
                ", mmsTag='" + mmsTag + '\'' +
                ", isFromMMSData=" + isFromMMSData +
                ", mime='" + mime + '\'' +
                ", csd='" + csd + '\'' +
                '}';
    }

    public int getAbitrate() {
        return abitrate;
    }

    public String getCodecName() {
        return codecName;
    }

    public String getDefn() {
        return defn;
    }

    public int getFormat() {
        return format;
    }

    /**
     * Returns the numeric format as text, e.g. 0 becomes "0".
     */
    public String getFormatByString() {
        return String.valueOf(format);
    }

    public int getHeight() {
        return height;
    }

    public String getUrl() {
        return url;
    }

    /**
     * The video bitrate lives in the field named bitrate; this getter and setVbitrate expose it
     * under the name Vbitrate.
     */
    public int getVbitrate() {
        return bitrate;
    }

    public String getVid() {
        return vid;
    }

    public int getWidth() {
        return width;
    }

    public void setAbitrate(int abitrate) {
        this.abitrate = abitrate;
    }

    public void setCodecName(String codecName) {
        this.codecName = codecName;
    }

    public void setDefn(String defn) {
        this.defn = defn;
    }

    public void setFormat(int format) {
        this.format = format;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setVbitrate(int bitrate) {
        this.bitrate = bitrate;
    }

    public void setVid(String vid) {
        this.vid = vid;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    /**
     * Each call builds a new instance, so changing one empty result does not affect others.
     */
    public static UrlResult getEmptyResult() {
        return new UrlResult("");
    }
}
