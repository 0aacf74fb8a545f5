/*
 * Builds the state of a mixed feed from one server JSON response, taking any field the response
 * lacks from a previous MixData. The type of the first list item decides whether the stream is
 * video or live. That choice drives the tab list, the live session ids and the Videos payload. The
 * constructor runs parse, then parseTabs, then the steps that read feedStream. parseTabs and
 * reCreateMixData also publish the tab list to the static MixTabHelper.defaultTabs, which later
 * instances overwrite.
 */
package com.dalveren.sz.luckyvideo.common.mixtab;

import android.text.TextUtils;

import androidx.annotation.Keep;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.dalveren.sdk.util.JsonUtils;
import com.dalveren.sz.bizcommon.logger.Logger2;
import com.dalveren.sz.bizcommon.utils.SourceUtils;
import com.dalveren.sz.luckyvideo.common.mixtab.common.FeedStream;
import com.dalveren.sz.luckyvideo.common.mixtab.common.MixLogger;
import com.dalveren.sz.luckyvideo.common.mixtab.common.MixTabs;
import com.dalveren.sz.luckyvideo.common.mixtab.helper.MixTabHelper;
import com.dalveren.sz.luckyvideo.common.rn.preload.common.LoadMode;
import com.dalveren.sz.luckyvideo.common.rn.preload.common.VideoCacheHelper;
import com.dalveren.sz.luckyvideo.common.rn.preload.common.VideoNativeParam;
import com.dalveren.sz.luckyvideo.common.rn.preload.common.Videos;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

@Keep
public class MixData {
    public String defaultTab;
    public long timestamp;
    private long nextInterval;
    public boolean cached;
    /**
     * Set once in the constructor from isPureVideo(), and only read by toString.
     */
    private boolean isPureVideo;  //是否是纯视频流
    public FeedStream feedStream;
    public List<String> tabList;
    public Videos videos;
    public VideoNativeParam videoNativeReqParam;
    /**
     * Transient, so Gson leaves it out when serializing; parseBizData turns it back into a string
     * for live streams.
     */
    private transient JsonObject jsonObject;
    /**
     * Null when the list is empty, and getLastSessionIds uses it as its guard.
     */
    private transient JsonObject firstObject;//第一条数据

    /**
     * Each item is read with getAsJsonObject and its biz_type, so every element is expected to be
     * a JSON object.
     */
    private JsonArray list;

    private JsonObject page;

    private JsonObject recommendMetaInfo;


    /**
     * Raw tab names; tabList holds the same names as strings.
     */
    public JsonArray tabs;

    /**
     * Stays null when the list is empty, and is an empty array for video streams.
     */
    private JsonArray sessionIds;

    public int containerHeight;

    public long leaveVideoTabAbnormalStart = 0L;
    /**
     * 直播流时的原始 data 数据
     */
    public String liveBizData;
    /**
     * True only when every item's biz_type equals the video code. For example, 3 items with 2
     * video items give 2 != 3, so false. A null or empty list gives false.
     */
    private boolean isPureVideo() {
        if (list == null || list.isEmpty()) {
            return false;
        }
        int result = 0;
        for (int i = 0; i < list.size(); i++) {
            JsonObject jsonObject = list.get(i).getAsJsonObject();
            final boolean isVideoStream = jsonObject.has("biz_type") && (jsonObject.get("biz_type").getAsInt() == FeedStream.VIDEO.getCode());
            if (isVideoStream) {
                result++;
            }
        }
        return result == list.size();
    }

    public MixData() {

    }

    /**
     * Copies every entry of first into second and overwrites keys that are already there; a null
     * first adds nothing.
     */
    private void mergeJsonObject(JsonObject first, JsonObject second) {
        if (first == null) {
            return;
        }
        Set<Map.Entry<String, JsonElement>> set = first.entrySet();

        Iterator<Map.Entry<String, JsonElement>> iterator = set.iterator();
        while (iterator.hasNext()) {
            Map.Entry<String, JsonElement> entry = iterator.next();
            String key = entry.getKey();
            JsonElement value = entry.getValue();
            second.add(key, value);
        }
    }

    /**
     * Order matters: parseTabs sets feedStream, and parseBizData, parseSessionIds and
     * isVideoStream all read it.
     */
    public MixData(JsonObject jsonObject, MixData mix) {
        this.jsonObject = jsonObject;
        parse(jsonObject, mix);
        parseTabs();
        parseBizData();
        parseSessionIds();
        isPureVideo = isPureVideo();
        Videos videos = new Videos();
        if (list != null && !list.isEmpty()) {
            videos.list = list;
            if (list.size() > 0) {
                //feed相关数据
                JsonArray jsonArray = new JsonArray();
                // For video streams the first item's biz_data, which must be a JSON string, is
                // parsed and cached as a one-element array in reload mode.
                if(isVideoStream()) {
                    JsonElement jsonElement = list.get(0);
                    if(jsonElement != null && jsonElement instanceof JsonObject) {
                        JsonObject object = jsonElement.getAsJsonObject();
                        String bizData = object.get("biz_data").getAsString();
                        JsonObject data = JsonUtils.gson.fromJson(bizData, JsonObject.class);
                        jsonArray.add(data);
                        videos.loadMode = LoadMode.reload.name();
                    }
                    VideoCacheHelper.setVideoData(videos, VideoCacheHelper.toJsonString(jsonArray), "");
                }
            }
            // Runs whether or not the cache call above ran.
            videos.videos = null;
        }
        this.videos = videos;
        // feedStream is non-null here because parseTabs assigns it on every path.
        this.videos.model = feedStream.getName();
        this.videos.defaultTab = defaultTab;
        this.videos.tabList = tabList;
        // Carries the previous context id forward; without one, the current time in milliseconds
        // becomes the id.
        if (mix != null && mix.videos != null && !TextUtils.isEmpty(mix.videos.ctxId)) {
            this.videos.ctxId = mix.videos.ctxId;
        } else {
            this.videos.ctxId = String.valueOf(System.currentTimeMillis());
        }
    }

    /**
     * Each field prefers the new JSON, then the previous MixData, then a default or the current
     * value. Any exception is logged, and fields not yet reached keep their values.
     */
    private void parse(JsonObject jsonObject, MixData mixData) {
        if (jsonObject == null) {
            return;
        }
        try {
            this.cached = jsonObject.has("cached") && jsonObject.get("cached").getAsBoolean();
            this.defaultTab = jsonObject.has("default_tab") ? jsonObject.get("default_tab").getAsString() : (mixData != null ? mixData.defaultTab : MixTabs.FOR_YOU.getName());
            this.timestamp = jsonObject.has("timestamp") ? jsonObject.get("timestamp").getAsLong() : (mixData != null ? mixData.timestamp : timestamp);
            try{
                //先按字符串解析 next_interval，失败时再按数字读取
                this.nextInterval = Long.parseLong(jsonObject.has("next_interval") ? jsonObject.get("next_interval").getAsString() : (mixData != null ? String.valueOf(mixData.nextInterval) : "60000"));
            } catch (Throwable e) {
                this.nextInterval = jsonObject.has("next_interval") ? jsonObject.get("next_interval").getAsLong() : (mixData != null ? mixData.nextInterval : 60 * 1000L);
            }
            this.tabs =  jsonObject.has("tab_list") ? jsonObject.get("tab_list").getAsJsonArray() : (mixData != null ? mixData.tabs : tabs);
            this.page =  jsonObject.has("page") ? jsonObject.get("page").getAsJsonObject() : (mixData != null ? mixData.page : page);
            this.recommendMetaInfo = jsonObject.has("recommend_meta_info") ? jsonObject.get("recommend_meta_info").getAsJsonObject() : (mixData != null ? mixData.recommendMetaInfo : recommendMetaInfo);
            // A "list" that is missing, or is not a JsonArray (JsonNull included), keeps the
            // previous MixData's list.
            JsonArray list = this.list;
            if (jsonObject.has("list") && jsonObject.get("list") != null && jsonObject.get("list") instanceof JsonArray) {
                list = jsonObject.get("list").getAsJsonArray();
            } else if (mixData != null) {
               list = mixData.list;
            }
            this.list = list;
        } catch (Throwable e) {
            Logger2.error(e, "mix json " + jsonObject);
        }
    }

    public boolean isLiveStream() {
        if(feedStream == FeedStream.LIVE) {
            return true;
        }
        return false;
    }

    public boolean isVideoStream() {
        if(feedStream == FeedStream.VIDEO) {
            return true;
        }
        return false;
    }

    /**
     * Only live streams with items keep the whole response as a string.
     */
    private void parseBizData() {
        if (list == null || list.isEmpty()) {
            return;
        }
        if(!isLiveStream()) {
            return;
        }
        if(jsonObject != null) {
            liveBizData = JsonUtils.gson.toJson(jsonObject);
        }
    }

    /**
     * The array is created before the live check, so video streams get an empty array. Each live
     * item's biz_id string becomes a long, so "12345" gives 12345.
     */
    private void parseSessionIds() {
        if (list == null || list.isEmpty()) {
            return;
        }
        sessionIds = new JsonArray();
        if (!isLiveStream()) {
            return;
        }
        for (int i = 0; i < list.size(); i++) {
            final JsonObject jsonObject = list.get(i).getAsJsonObject();
            final boolean isLiveStream = jsonObject.has("biz_type") && (jsonObject.get("biz_type").getAsInt() == FeedStream.LIVE.getCode());
            if (isLiveStream) {
                sessionIds.add(Long.parseLong(jsonObject.get("biz_id").getAsString()));
            }
        }
    }

    /**
     * An empty list falls back to LIVE with the default tabs. Otherwise the first item's biz_type
     * decides, and a missing biz_type reads as -1 and so gives LIVE. Server tabs are used when
     * present.
     */
    private void parseTabs() {
        int type;
        if (list == null || list.isEmpty()) {
            //防守处理
            this.defaultTab = MixTabs.FOR_YOU.getName();
            feedStream = FeedStream.LIVE;
            createDefaultTabs();
            firstObject = null;
        } else {
            firstObject = list.get(0).getAsJsonObject();
            type = firstObject.has("biz_type") ? firstObject.get("biz_type").getAsInt() : -1;
            if (type == FeedStream.VIDEO.getCode()) {
                feedStream = FeedStream.VIDEO;
            } else {
                //兼容直播兜底
                feedStream = FeedStream.LIVE;
            }
            if (this.tabs == null) {
                createDefaultTabs();
            }
            this.tabList = new ArrayList<>();
            for (JsonElement jsonElement : this.tabs) {
                this.tabList.add(jsonElement.getAsString());
            }
        }
        // Read-only view shared process-wide, replaced by the next construction or
        // reCreateMixData.
        MixTabHelper.defaultTabs = Collections.unmodifiableList(tabList);

    }

    /**
     * Fills tabList and tabs with the same four names in the same order.
     */
    private void createDefaultTabs() {
        this.tabList = new ArrayList<>();
        this.tabList.add(MixTabs.DISCOVER.getName());
        this.tabList.add(MixTabs.VIDEO.getName());
        this.tabList.add(MixTabs.LIVE.getName());
        this.tabList.add(MixTabs.FOR_YOU.getName());
        this.tabs = new JsonArray();
        this.tabs.add(MixTabs.DISCOVER.getName());
        this.tabs.add(MixTabs.VIDEO.getName());
        this.tabs.add(MixTabs.LIVE.getName());
        this.tabs.add(MixTabs.FOR_YOU.getName());
    }


    /**
     * Returns an empty array unless there is a first item and the stream is live.
     */
    public JsonArray getLastSessionIds() {
        if (firstObject == null) {
            return new JsonArray();
        } else if (isLiveStream()) {
            return sessionIds;
        }
        return new JsonArray();
    }

    /**
     * Serializing videos and reading it back yields a JsonObject tree of its fields.
     * preCreateBizData is merged afterwards, so its keys override these. reuseKey is added last,
     * so it overrides any reuseKey merged in.
     */
    public JsonObject getJsonDataForApprl(JsonObject preCreateBizData) {
        JsonObject data = new JsonObject();
        data.addProperty("fromSource", SourceUtils.fromSource);
        data.addProperty("model", this.feedStream.getName());
        data.addProperty("default_tab", this.defaultTab);
        data.add("tab_list", this.tabs);
        data.add("data", JsonUtils.gson.fromJson(JsonUtils.gson.toJson(videos), JsonObject.class));
        mergeJsonObject(preCreateBizData, data);
        String reuseKey = this.isLiveStream() ? createReuseKeyForLive() : UUID.randomUUID().toString();
        data.addProperty("reuseKey", reuseKey);
        MixLogger.log("getPreCreateJsonDataForApprl", "getPreCreateJsonDataForApprl " + data);
        return data;
    }

    public JsonObject getJsonDataForApprlNoPreload() {
        JsonObject data = new JsonObject();
        String reuseKey = this.isLiveStream() ? createReuseKeyForLive() : UUID.randomUUID().toString();
        data.addProperty("reuseKey", reuseKey);
        MixLogger.log("getJsonDataForApprlNoPreload", "getJsonDataForApprlNoPreload " + data);
        return data;
    }

    /**
     * Returns 1 for video; any other stream, null included, gives 2.
     */
    public int getForYouType() {
        if (feedStream == FeedStream.VIDEO) {
            return 1;
        } else {
            return 2;
        }
    }

    /**
     * With a first session id of 12345 the key is "12345--" plus a random UUID. Otherwise it is
     * just a random UUID.
     */
    public String createReuseKeyForLive() {
        if (isLiveStream() && sessionIds != null && !sessionIds.isEmpty()) {
            return sessionIds.get(0).getAsLong() + "--" + (UUID.randomUUID()).toString();
        }
        return UUID.randomUUID().toString();
    }



    @Override
    public String toString() {
        return "MixData{" +
                ", videos=" + videos +
                ", feedStream=" + feedStream +
                ", defaultTab=" + defaultTab +
                ", tabList=" + tabList +
                ", timestamp=" + timestamp +
                ", isPureVideo=" + isPureVideo +
                ", cached=" + cached +
                ", nextInterval='" + nextInterval + '\'' +
                ", list=" + list +
                ", page=" + page +
                ", recommendMetaInfo=" + recommendMetaInfo +
                ", tabs=" + tabs +
                ", jsonObject=" + jsonObject +
                ", firstObject=" + firstObject +
                ", sessionIds=" + sessionIds +
                '}';
    }


    public boolean checkVideoParam() {
        if (feedStream == FeedStream.VIDEO && videos != null) {
            return videos.isVideoParamValid();
        }
        return false;
    }

    /**
     * An empty ctxId resets ctxId to "" and pageNo to 0, then returns the value it was given.
     * Otherwise, a response that is not cached adopts ctxId with pageNo 1. A cached response
     * leaves videos alone and returns oldCtxId.
     */
    public String updateCtxId(String ctxId, String oldCtxId) {
        if (TextUtils.isEmpty(ctxId)) {
            this.videos.ctxId = "";
            this.videos.pageNo = 0;
            return ctxId;
        }
        String _ctxId;
        if (!cached) {
            this.videos.ctxId = ctxId;
            this.videos.pageNo = 1;
            _ctxId = ctxId;
        } else {
            _ctxId = oldCtxId;
        }
        return _ctxId;
    }
    /**
     * Turns this instance into a video stream with the default tabs and FOR_YOU. It clears list on
     * the payload and publishes the tabs globally. data must be non-null.
     */
    public void reCreateMixData(Videos data) {
        feedStream = FeedStream.VIDEO;
        videos = data;
        createDefaultTabs();
        defaultTab = MixTabs.FOR_YOU.getName();
        videos.model = feedStream.getName();
        this.videos.defaultTab = defaultTab;
        this.videos.tabList = tabList;
        videos.list = null;
        MixTabHelper.defaultTabs = Collections.unmodifiableList(this.tabList);
        MixLogger.log("reCreateMixData", "videos " + videos);
    }

    /**
     * With null JSON, parse returns at once, and parseTabs picks LIVE with the default tabs.
     * videos is then an empty Videos with a time-based ctxId.
     */
    public static MixData createLiveMixData() {
        MixData mixData = new MixData(null, null);
        return mixData;
    }

    /**
     * The no-argument constructor leaves all fields at their defaults until reCreateMixData fills
     * them.
     */
    public static MixData createMixDataForVideo(Videos data) {
        MixData mixData = new MixData();
        mixData.reCreateMixData(data);
        return mixData;
    }

    public long getNextInterval() {
        return nextInterval;
    }
}
