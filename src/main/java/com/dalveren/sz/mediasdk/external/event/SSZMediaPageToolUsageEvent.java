/*
 * Carries a post's tool usage as a tree for Java serialization. Every nested class implements
 * Serializable too, because writing the event fails on any member object whose class doesn't.
 * mediaToolUsage splits the usage into the camera's, the edits' and the template's; the
 * transmission model carries the hashtags and where each hashtag sticker sits.
 */
package com.dalveren.sz.mediasdk.external.event;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * What the media pages used to make a post (the camera's and each edit's tools, the template), the
 * data they hand on to the publish page (its hashtags and hashtag stickers, the products picked, as
 * JSON) and their tracking data.
 */
public class SSZMediaPageToolUsageEvent extends SSZMediaBaseTrackEvent implements Serializable {
    public MediaToolUsage mediaToolUsage;
    public String trackDataInfo;
    public String productInfo;
    /**
     * Reached only through the getter and setter below, whose names keep the m prefix.
     */
    private MediaDataTransmissionModel mMediaDataTransmissionModel;

    public MediaDataTransmissionModel getmMediaDataTransmissionModel() {
        return mMediaDataTransmissionModel;
    }

    public void setmMediaDataTransmissionModel(MediaDataTransmissionModel model) {
        mMediaDataTransmissionModel = model;
    }

    public static class MediaToolUsage implements Serializable {
        public ToolUsage camera;
        /**
         * The camera has a single ToolUsage, while the edits have a list of them.
         */
        public List<ToolUsage> edit;
        public Template template;
    }

    public static class ToolUsage implements Serializable {
        public int beautyFilter;
        public List<String> magic;
        public String mediaType;
        public int text;
        public List<String> sticker;
        /**
         * Starts as an empty list, unlike the other lists here, which stay null until set; readers
         * must check those for null.
         */
        public List<MagicModel> usedMagicModels = new ArrayList<>();
        public List<FilterInfo> filterInfoList;
        public List<String> transitionEffects;
    }

    public static class MagicModel implements Serializable {
        public int magicType;
        public String magicName;
        public String magicId;
    }

    public static class FilterInfo implements Serializable {
        public String id;
    }

    public static class Template implements Serializable {
        public String templateId;
    }

    public static class MediaDataTransmissionModel implements Serializable {
        public List<String> hashTags;
        public List<HashtagStickerInfo> hashtagStickersInfo;
    }

    /**
     * The sticker's placement as floats: centre, size, position, rotation and two scales, with
     * stickerIndex giving its place among the stickers.
     */
    public static class HashtagStickerInfo implements Serializable {
        public float centerX;
        public float centerY;
        public String hashTagId;
        public String hashTagContent;
        public int stickerIndex;
        public float width;
        public float height;
        public float x;
        public float y;
        public float rotation;
        public float scale;
        public float screenScale;
    }
}
