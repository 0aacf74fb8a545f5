/*
 * Holds the settings returned for a live-stream preview: push and play addresses, tool-entrance
 * lists, sticker and green-screen limits, co-stream state, A/B test data and the session. Most
 * members are plain accessors, and the logic sits in a few derived getters. Co-stream parameters
 * arrive as one JSON string, costreamParams, which getAgoraCoStreamEntity and
 * getShopeeRtcCoStreamEntity each parse on first use into their own cached object. The draw-type
 * list is filtered by an A/B flag in its setter and checked against the image loader. Several
 * getters substitute an empty string, an empty list, zero or a blank session for a null value, so
 * callers need not null-check.
 */
package com.dalveren.live.livestreaming.anchor.entity;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;
import com.dalveren.live.livestreaming.ImageLoaderHolder;
import com.dalveren.live.livestreaming.feature.costream.entity.AgoraCoStreamEntity;
import com.dalveren.live.livestreaming.feature.costream.entity.AgoraParams;
import com.dalveren.live.livestreaming.feature.costream.entity.RtcParams;
import com.dalveren.live.livestreaming.feature.lptab.entity.PushAddListEntity;
import com.dalveren.live.livestreaming.util.ListUtils;
import com.dalveren.live.livewrapper.abtest.AbTestConfig;
import com.dalveren.sdk.bean.BaseBean;
import com.dalveren.sdk.util.JsonUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

@Keep
public class LiveStreamingPreviewEntity extends BaseBean implements Serializable {
    /**
     * Part of the Java serialization form; changing it makes instances serialized under the old
     * value fail to deserialize with InvalidClassException.
     */
    private static final long serialVersionUID = 2L;

    private long timestamp;
    private boolean ccu_limit;
    private int like_commit_interval;
    private int maximum_can_show_items;
    private String pic_spacer;

    private List<PushAddListEntity> push_addr_list;       // 推流地址组
    private List<String> play_url_list;
    private List<String> bottom_tool_entrance_list;
    private List<String> all_tool_entrance_list;
    private List<String> all_preview_tool_entrance_list;
    private List<Integer> available_draw_type;
    private CallInfo costream_info;

  @SerializedName("is_costream")
    private boolean isCoStream;

    @SerializedName("costream_params")
    private String costreamParams;
    /**
     * Filled lazily from costreamParams by the matching getter and reused on later calls;
     * agoraParams and rtcParams are parsed independently from the same string.
     */
    private AgoraParams agoraParams;
    private RtcParams rtcParams;

    private String share_url ; //分享url
    private String ab_test;
    private AbTestGroup ab_test_group;
    private String endpage_url ; //结束页面url

    private  CostreamDownGradeConf costream_downgrade_conf;

    /**
     * Returns the cached parse when present; otherwise parses costreamParams as AgoraParams. Any
     * parse failure is swallowed and yields null, and a null result is not cached, so each later
     * call tries the parse again.
     */
    public AgoraCoStreamEntity getAgoraCoStreamEntity(){
        if (agoraParams != null) {
            return agoraParams.getCoStreamEntity();
        }

        try {
            // Gson returns null for a null JSON string, so a null costreamParams leads to a null
            // return rather than an exception.
            agoraParams = JsonUtils.GSON.fromJson(costreamParams, AgoraParams.class);
        } catch (Throwable ignored) {
        }

        return agoraParams != null ? agoraParams.getCoStreamEntity() : null;
    }

    /**
     * Same caching and failure handling as getAgoraCoStreamEntity, but reads costreamParams as
     * RtcParams into the separate rtcParams cache.
     */
    public AgoraCoStreamEntity getShopeeRtcCoStreamEntity(){
        if (rtcParams != null) {
            return rtcParams.getCoStreamEntity();
        }

        try {
            rtcParams = JsonUtils.GSON.fromJson(costreamParams, RtcParams.class);
        } catch (Throwable ignored) {
        }

        return rtcParams != null ? rtcParams.getCoStreamEntity() : null;
    }

    /**
     * True when at least one listed type is supported by ImageLoaderHolder; a null or empty list
     * gives false. For example, with [3, 5] the loop checks 3 and then 5, and it returns true at
     * the first supported one.
     */
    public boolean isDrawTypeAvailable() {
        if (ListUtils.isEmpty(available_draw_type)) {
            return false;
        }

        for (Integer type : available_draw_type) {
            if (ImageLoaderHolder.isDrawTypeSupported(type)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Never stores null: a null argument becomes an empty list. Filtering happens only through
     * this setter; a value written straight into the field, as Gson's reflective field binding
     * does, keeps every type.
     */
    public void setAvailable_draw_type(List<Integer> available_draw_type) {
        if (available_draw_type == null) {
            this.available_draw_type = new ArrayList<>();
            return;
        }
        // when the switch is on, draw types 3 and 4 are filtered out
        if (AbTestConfig.drawTypeFilterFlag ==1 ){
            // Builds a new list and leaves the caller's list untouched, so [1, 3, 4, 2] is stored
            // as [1, 2].
            List<Integer> result = new ArrayList<>();
            for (Integer integer : available_draw_type) {
                if (integer!=3&&integer!=4){
                    result.add(integer);
                }
            }
            this.available_draw_type = result;
        }else {
            // Stores the caller's list itself, so later changes the caller makes to it show up
            // here.
            this.available_draw_type = available_draw_type;
        }
    }

    public List<Integer> getCostream_types() {
        return  costream_types;
    }

    public void setCostream_types(List<Integer> costream_types) {
        this.costream_types = costream_types;
    }

    /**
     * These initial values act as defaults until a setter or parsed data overrides them: one text
     * sticker, three image stickers, thirty uploads and three green-screen backgrounds.
     */
    @SerializedName("text_sticker_max")
    private int textStickerMax = 1;
    @SerializedName("image_sticker_max")
    private int imageStickerMax = 3;
    @SerializedName("upload_sticker_max")
    private int uploadStickerMax = 30;
    @SerializedName("green_screen_bg_max")
    private int greenScreenBgMaxCount = 3;
    private List<Integer> costream_types;
    private LiveStreamingSessionInfoEntity session;
    private String usersig;
    private List<String> push_url_list;

    public int getGreenScreenBgMaxCount() {
        return greenScreenBgMaxCount;
    }

    public void setGreenScreenBgMaxCount(int greenScreenBgMaxCount) {
        this.greenScreenBgMaxCount = greenScreenBgMaxCount;
    }

    public AbTestGroup getAb_test_group() {
        return ab_test_group;
    }

    public void setAb_test_group(AbTestGroup ab_test_group) {
        this.ab_test_group = ab_test_group;
    }

    public int getImageStickerMax() {
        return imageStickerMax;
    }

    public void setImageStickerMax(int imageStickerMax) {
        this.imageStickerMax = imageStickerMax;
    }

    public int getTextStickerMax() {
        return textStickerMax;
    }

    public void setTextStickerMax(int textStickerMax) {
        this.textStickerMax = textStickerMax;
    }

    public int getUploadStickerMax() {
        return uploadStickerMax;
    }

    public void setUploadStickerMax(int uploadStickerMax) {
        this.uploadStickerMax = uploadStickerMax;
    }

    /**
     * Returns 0 when no session is set, the same fallback getSessionId uses.
     */
    public long getUid() {
        return session != null ? session.getUid() : 0;
    }

    /**
     * Never returns null: a null signature reads as an empty string.
     */
    public String getUsersig() {
        return usersig == null ? "" : usersig;
    }

    public void setUsersig(String usersig) {
        this.usersig = usersig;
    }

    public List<String> getPush_url_list() {
        return push_url_list;
    }

    public void setPush_url_list(List<String> push_url_list) {
        this.push_url_list = push_url_list;
    }

    public boolean isCcu_limit() {
        return ccu_limit;
    }

    /**
     * A null list yields a fresh empty list that is not stored, so items added to the returned
     * list are lost; use setPush_addr_list to keep them.
     */
    public List<PushAddListEntity> getPush_addr_list() {
        return push_addr_list == null ? new ArrayList<>() : push_addr_list;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public void setPush_addr_list(List<PushAddListEntity> push_addr_list) {
        this.push_addr_list = push_addr_list;
    }

    public void setCcu_limit(boolean ccu_limit) {

        this.ccu_limit = ccu_limit;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public List<String> getPlay_url_list() {

        return play_url_list;
    }

    public void setPlay_url_list(List<String> play_url_list) {
        this.play_url_list = play_url_list;
    }

    /**
     * When no session is set, returns a new blank LiveStreamingSessionInfoEntity that is not
     * stored, so changes made to it don't reach this entity. getUid, getSessionId and
     * isVerifiedStreamer read the field directly and fall back to 0 or false instead.
     */
    public LiveStreamingSessionInfoEntity getSession() {
        return session != null ? session : new LiveStreamingSessionInfoEntity();
    }

    public void setSession(LiveStreamingSessionInfoEntity session) {
        this.session = session;
    }

    public long getSessionId() {
        return session != null ? session.getSession_id() : 0;
    }

    public boolean isVerifiedStreamer() {
        return session != null && session.isVerifiedStreamer();
    }

    public int getMaximum_can_show_items() {
        return maximum_can_show_items;
    }

    public void setMaximum_can_show_items(int maximum_can_show_items) {
        this.maximum_can_show_items = maximum_can_show_items;
    }

    public int getLike_commit_interval() {
        return like_commit_interval;
    }

    public void setLike_commit_interval(int like_commit_interval) {
        this.like_commit_interval = like_commit_interval;
    }

    public String getPic_spacer() {
        return pic_spacer;
    }

    public void setPic_spacer(String pic_spacer) {
        this.pic_spacer = pic_spacer;
    }

    public List<String> getBottom_tool_entrance_list() {
        return bottom_tool_entrance_list;
    }

    public void setBottom_tool_entrance_list(List<String> bottom_tool_entrance_list) {
        this.bottom_tool_entrance_list = bottom_tool_entrance_list;
    }

    public List<String> getAll_tool_entrance_list() {
        return all_tool_entrance_list;
    }

    public void setAll_tool_entrance_list(List<String> all_tool_entrance_list) {
        this.all_tool_entrance_list = all_tool_entrance_list;
    }

    @Keep
    public static class CallInfo extends BaseBean {
        /**
         * Co-stream call record returned by getCostream_info; its fields are public and read
         * directly.
         */
        public long costream_id;
        public long uid;
        public long shop_id;
        public String avatar;
        public String nickname;
        public int costream_type;
        public long create_time;
        public CallStatus status;

        @Override
        public String toString() {
            return "CallInfo{" +
                    "costream_id=" + costream_id +
                    ", uid=" + uid +
                    ", shop_id=" + shop_id +
                    ", avatar='" + avatar + '\'' +
                    ", nickname='" + nickname + '\'' +
                    ", costream_type=" + costream_type +
                    ", create_time=" + create_time +
                    ", status=" + status +
                    '}';
        }

        @Keep
        public static class CallStatus extends BaseBean {
            public int costreamer_background;
            public int costreamer_mute;
            public int host_background;
            public int host_mute;
        }
    }

    public boolean isCoStream() {
        return isCoStream;
    }

    public CallInfo getCostream_info() {
        return costream_info;
    }

    /**
     * Like getUsersig and getEndpage_url, maps null to an empty string.
     */
    public String getShare_url() {
        return share_url == null ? "" : share_url;
    }

    public void setShare_url(String share_url) {
        this.share_url = share_url;
    }

    public String getAb_test() {
        return ab_test;
    }

    public void setAb_test(String ab_test) {
        this.ab_test = ab_test;
    }

    public String getEndpage_url() {
        return endpage_url == null ? "" : endpage_url;
    }

    public void setEndpage_url(String endpage_url) {
        this.endpage_url = endpage_url;
    }

    public List<String> getAll_preview_tool_entrance_list() {
        return all_preview_tool_entrance_list;
    }

    public void setAll_preview_tool_entrance_list(List<String> all_preview_tool_entrance_list) {
        this.all_preview_tool_entrance_list = all_preview_tool_entrance_list;
    }

    public CostreamDownGradeConf getCostream_downgrade_conf() {
        return costream_downgrade_conf;
    }

    public void setCostream_downgrade_conf(CostreamDownGradeConf costream_downgrade_conf) {
        this.costream_downgrade_conf = costream_downgrade_conf;
    }
    /**
     * Like getPush_addr_list, a null field yields an unstored empty list; once
     * setAvailable_draw_type has run, the field is never null.
     */
    public List<Integer> getAvailable_draw_type() {
        return available_draw_type == null ? new ArrayList<>() : available_draw_type;
    }

    @Keep
    public class CostreamDownGradeConf  extends BaseBean{
        public   boolean  is_downgrade ;
        public   long backup_retry_timeout ;
        public   long backup_start_timeout ;
    }

    @Keep
    public class AbTestGroup  extends BaseBean{
        // 幸运币信息
        public  long lucky_coin ;
    }
}
