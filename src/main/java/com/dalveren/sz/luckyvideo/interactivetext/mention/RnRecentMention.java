/*
 * React Native bridge module, registered as RecentListModule, that lets JavaScript read and
 * replace the recent-mention list held by RecentMentionManager. Data crosses the bridge as JSON.
 * get maps each MentionData to a MentionUser, wraps the list in MentionList and MentionResponse,
 * and serializes the result. set parses a MentionList and maps it back before saving. Neither
 * method rejects its promise, so JavaScript sees a failure only as an empty list or a silent
 * no-op.
 */
package com.dalveren.sz.luckyvideo.interactivetext.mention;

import android.content.Context;

import androidx.annotation.NonNull;

import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.dalveren.sdk.util.GsonUtils;
import com.dalveren.sz.bizcommon.logger.InteractionLogger;
import com.dalveren.sz.luckyvideo.common.rn.mention.MentionData;
import com.dalveren.sz.luckyvideo.common.utils.PromiseUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class RnRecentMention extends ReactContextBaseJavaModule {
    private static final String TAG = "RecentListModule";

    public static final String NAME = "RecentListModule";
    private Context mContext;

    public RnRecentMention(ReactApplicationContext reactContext) {
        super(reactContext);
        mContext = reactContext;
    }

    @NonNull
    @Override
    public String getName() {
        return NAME;
    }

    @Override
    public boolean canOverrideExistingModule() {
        // Lets this module replace another native module already registered under the same name.
        return true;
    }

    /**
     * Any failure in reading, mapping or serializing resolves with the empty-list JSON from
     * emptyRecentMention, so the caller always receives a string.
     */
    @ReactMethod
    public void get(@NonNull Promise promise) {
        InteractionLogger.logWithTag(TAG,"rn get...");
        try {
            List<MentionData> mentionDataList = RecentMentionManager.instance.getRecentMentions();
            MentionResponse response = new MentionResponse(new MentionList(convertToRn(mentionDataList)));
            String result = GsonUtils.GSON.toJson(response);
            promise.resolve(result);
        } catch (Throwable throwable) {
            InteractionLogger.logException(throwable, "RnRecentMention get");
            promise.resolve(emptyRecentMention());
        }
    }

    /**
     * Saves only when the parsed JSON holds a non-empty list; an empty or missing list leaves the
     * stored mentions unchanged. Parse errors, and any exception thrown by saveRecentMentions, are
     * logged, and the promise still resolves as success. Example:
     * {"list":[{"userId":7,"isVerified":true}]} becomes one MentionData with userId 7, verified
     * true and id 0.
     */
    @ReactMethod
    public void set(String recentMention, @NonNull Promise promise) {
        InteractionLogger.logWithTag(TAG,"rn set mentions: " + recentMention);
        try {
            MentionList rnMentionList = GsonUtils.GSON.fromJson(recentMention, MentionList.class);
            if (null != rnMentionList && null != rnMentionList.list && !rnMentionList.list.isEmpty()) {
                List<MentionData> mentionDataList = convertToNative(rnMentionList.list);
                RecentMentionManager.instance.saveRecentMentions(mentionDataList, new RecentMentionSaveCallback());
            }
        } catch (Throwable ignore) {
            InteractionLogger.logException(ignore, "");
        }
        PromiseUtils.resolveSuccess(promise);
    }

    /**
     * Builds the fallback payload for get: a response whose data holds an empty list. If even that
     * serialization throws, it returns an empty string.
     */
    private String emptyRecentMention() {
        try {
            MentionResponse response = new MentionResponse(new MentionList(new ArrayList<>()));
            return GsonUtils.GSON.toJson(response);
        } catch (Throwable throwable) {
            return "";
        }
    }

    /**
     * Copies field by field; a null or empty input yields an empty list, never null.
     */
    @NonNull
    private List<MentionUser> convertToRn(List<MentionData> mentionDataList) {
        List<MentionUser> userList = new ArrayList<>();
        if (null != mentionDataList && !mentionDataList.isEmpty()) {
            for (MentionData data : mentionDataList) {
                MentionUser user = new MentionUser();
                user.userId = data.userId;
                user.avatar = data.avatar;
                user.shopeeName = data.shopeeName;
                user.videoName = data.videoName;
                user.type = data.type;
                user.verified = data.verified;
                user.videoNickname = data.videoNickname;
                userList.add(user);
            }
        }
        return userList;
    }

    @NonNull
    private List<MentionData> convertToNative(List<MentionUser> userList) {
        List<MentionData> mentionDataList = new ArrayList<>();
        if (null != userList && !userList.isEmpty()) {
            for (MentionUser user : userList) {
                MentionData item = new MentionData();
                // Set to 0 on every entry because MentionUser has no id to copy.
                item.id = 0;
                item.userId = user.userId;
                item.avatar = user.avatar;
                item.shopeeName = user.shopeeName;
                item.videoName = user.videoName;
                item.type = user.type;
                item.verified = user.verified;
                item.videoNickname = user.videoNickname;
                mentionDataList.add(item);
            }
        }
        return mentionDataList;
    }

    /**
     * JSON shape of one user on the JavaScript side; the verified field travels under the key
     * isVerified.
     */
    public static class MentionUser implements Serializable {
        @com.google.gson.annotations.SerializedName("userId")
        public long userId;

        @com.google.gson.annotations.SerializedName("type")
        public int type;

        @com.google.gson.annotations.SerializedName("videoName")
        public String videoName;

        @com.google.gson.annotations.SerializedName("shopeeName")
        public String shopeeName;

        @com.google.gson.annotations.SerializedName("avatar")
        public String avatar;

        @com.google.gson.annotations.SerializedName("isVerified")
        public boolean verified;

        @com.google.gson.annotations.SerializedName("videoNickname")
        public String videoNickname;
    }

    /**
     * Wrapper matching {"list":[...]}. The no-arg constructor keeps the empty default list, so
     * JSON without a list key parses to an empty list rather than null.
     */
    public static class MentionList implements Serializable {
        @com.google.gson.annotations.SerializedName("list")
        public List<MentionUser> list = new ArrayList<>();

        public MentionList(List<MentionUser> userList) {
            list = userList;
        }

        public MentionList() {

        }
    }

    /**
     * Envelope returned by get. Nothing here assigns error or errorMessage, so every response
     * carries error 1 and an empty message alongside data.
     */
    public static class MentionResponse implements Serializable {
        @com.google.gson.annotations.SerializedName("error")
        public int error = 1;
        @com.google.gson.annotations.SerializedName("errorMessage")
        public String errorMessage = "";
        @com.google.gson.annotations.SerializedName("data")
        public MentionList data;

        public MentionResponse(MentionList data) {
            this.data = data;
        }
    }
}
