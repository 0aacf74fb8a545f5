/*
 * Describes one video to prefetch: its url, scene id, video id and an mms payload, held either as
 * a string or as a deprecated MmsData object. Each constructor sets a different subset of the
 * fields. Fields a constructor skips keep their defaults: 0 for bizId, size and duration,
 * Integer.MIN_VALUE for pageId, and null for whichever mms form was not given.
 */
package com.dalveren.sz.mmsplayer.strategy.model;

import androidx.annotation.Keep;

import com.dalveren.sz.mmsplayer.urlgenerate.MmsData;

import java.io.Serializable;

@Keep
public class MMSPrefetchVideoModel implements Serializable {
    private final String url;
    private final int sceneId;
    @Deprecated
    private int bizId;
    /**
     * Only the eight-argument deprecated constructor sets pageId, so for objects built any other
     * way getPageId returns Integer.MIN_VALUE.
     */
    private int pageId = Integer.MIN_VALUE;
    @Deprecated
    private long size;
    @Deprecated
    private long duration;
    private String mmsData;
    @Deprecated
    private MmsData mmsDataObj;
    private final String vid;

    @Deprecated
    public MMSPrefetchVideoModel(int sceneId, int bizId, int pageId, String url, long size, long duration, String mmsData, String vid) {
        this.sceneId = sceneId;
        this.bizId = bizId;
        this.pageId = pageId;
        this.url = url;
        this.size = size;
        this.duration = duration;
        this.mmsData = mmsData;
        this.vid = vid;
    }
    @Deprecated
    public MMSPrefetchVideoModel(int sceneId, int bizId, String url, long size, long duration, String mmsData, String vid) {
        this.sceneId = sceneId;
        this.bizId = bizId;
        this.url = url;
        this.size = size;
        this.duration = duration;
        this.mmsData = mmsData;
        this.vid = vid;

    }
    /**
     * Sets only the string form of the mms payload, so getMmsDataObj returns null, and bizId, size
     * and duration stay 0.
     */
    public MMSPrefetchVideoModel(int sceneId, String url, String mmsData, String vid) {
        this.sceneId = sceneId;
        this.url = url;
        this.mmsData = mmsData;
        this.vid = vid;
    }

    @Deprecated
    public MMSPrefetchVideoModel(int sceneId, String url, MmsData mmsData, String vid) {
        this.sceneId = sceneId;
        this.url = url;
        this.mmsDataObj = mmsData;
        this.vid = vid;
    }

    public int getBizId() {
        return bizId;
    }

    public long getDuration() {
        return duration;
    }

    public String getMmsData() {
        return mmsData;
    }

    public MmsData getMmsDataObj() {
        return mmsDataObj;
    }

    public int getPageId() {
        return pageId;
    }

    public int getSceneId() {
        return sceneId;
    }

    public long getSize() {
        return size;
    }

    public String getUrl() {
        return url;
    }

    public String getVid() {
        return vid;
    }

}
