/*
 * Extends the shared Post with the short-video fields, which are filled through setters and read
 * back through getters and a few derived checks. Some values come from jobId rather than being
 * stored: getCreationId and getCompressKey return it, and updatePostInfo copies it into the post's
 * id when that id is empty. Draft state follows from draftId being non-empty, published state from
 * the inherited publish state, and both tracking page names from pageFrom. Lists and most strings
 * start empty rather than null, while product data, stitch, duet, stickers, cover and affiliate
 * info start null.
 */
package com.dalveren.sz.luckyvideo.publishvideo.publish.data;

import androidx.annotation.Keep;

import com.dalveren.sz.bizcommon.datatracking.CopyIPageFrom;
import com.dalveren.sz.bizcommon.datatracking.IPageFrom;
import com.dalveren.sz.luckyvideo.publishvideo.module.ParamFromNavigatorDto;
import com.dalveren.sz.luckyvideo.publishvideo.product.data.AddProductData;
import com.dalveren.sz.luckyvideo.publishvideo.thumbnail.CoverInfo;
import com.dalveren.sz.mediasdk.external.event.SSZMediaPageToolUsageEvent;
import com.dalveren.sz.publish.data.Post;
import com.dalveren.sz.publish.data.TrackingInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * A short-video post, as the publish pages and the background upload keep it: the caption and
 * what it names (mentions, hashtags, the duet or stitch), the creation job, its draft, its cover,
 * the tools it was made with and where it was made from. Publish state 1 is published.
 */
@Keep
public class LuckyPost extends Post {
    /**
     * Public and mutable: getPrePageName and getTrackingPageFrom both read its previous page, so
     * replacing it changes both.
     */
    public CopyIPageFrom pageFrom = new CopyIPageFrom("", "");
    private UserInfo2 userInfo = null;
    private TrackingInfo trackingInfo = new TrackingInfo();
    private String jobId = "";
    private String draftId = "";
    private AddProductData addProductData;
    /**
     * Kept apart from addProductData: setting one leaves the other unchanged.
     */
    private AddProductData addProductPanelData;
    private String stitchPostId = "";
    private String duetVideoId = "";
    private String creatorName = "";
    private String createTime = "";
    private String appVersion = "";
    private boolean hasOpenShareFriend;
    /**
     * isShareToFriend reads this flag alone; hasOpenShareFriend does not affect it.
     */
    private boolean shareFriend;
    private boolean allowStitch;
    private boolean allowDuet;
    /**
     * Set separately from mentions below, so changing one list leaves the other unchanged.
     */
    private List<MentionSpanData> mentionSpanDataList = new ArrayList<>();
    private List<MentionData> mentions = new ArrayList<>();
    /**
     * getLogInfo reads the sizes of hashtags and mentions, so both must stay non-null.
     */
    private List<HashtagInfo> hashtags = new ArrayList<>();
    private StitchInfo stitch;
    private DuetInfo duet;
    private List<HashtagSticker> hashtagStickers;
    private String trackDataInfo = "";
    private CoverInfo coverInfo;
    private MediaTools mediaTools = new MediaTools();
    /**
     * transient, so Java serialization and Gson by default leave it out of the post's stored form.
     */
    private transient SSZMediaPageToolUsageEvent.MediaToolUsage mediaToolUsage;
    private String templateId;
    private ParamFromNavigatorDto navigatorParam;
    private String fromSource = "";
    private String source = "";
    private String creatorType;
    private MagicEffectInfo magicEffectInfo;
    /**
     * Starts as an empty CoinInfo, whose toJsonArray gives null until it holds ids.
     */
    private CoinInfo coinInfo = new CoinInfo();
    private String hitCoverPath = "";
    /**
     * Starts non-null, so getMediaInfo can be read without a null check.
     */
    private MediaInfo mediaInfo = new MediaInfo();
    private boolean hidden;

    public void setUserInfo(UserInfo2 userInfo) {
        this.userInfo = userInfo;
    }

    public TrackingInfo getTrackingInfo() {
        return trackingInfo;
    }

    public String getJobId() {
        return jobId;
    }

    /**
     * Also the value of getCreationId and getCompressKey, and the id that updatePostInfo fills in;
     * changing it after updatePostInfo has run leaves the post id at the old job.
     */
    public void setJobId(String jobId) {
        this.jobId = jobId;
    }

    public String getDraftId() {
        return draftId;
    }

    public void setDraftId(String draftId) {
        this.draftId = draftId;
    }

    public AddProductData getAddProductData() {
        return addProductData;
    }

    /**
     * Stores the given object itself, so later changes to its product list change the post's data
     * too.
     */
    public void setAddProductData(AddProductData addProductData) {
        this.addProductData = addProductData;
    }

    public void setAddProductPanelData(AddProductData addProductPanelData) {
        this.addProductPanelData = addProductPanelData;
    }

    public String getStitchPostId() {
        return stitchPostId;
    }

    public void setStitchPostId(String stitchPostId) {
        this.stitchPostId = stitchPostId;
    }

    public String getDuetVideoId() {
        return duetVideoId;
    }

    public void setDuetVideoId(String duetVideoId) {
        this.duetVideoId = duetVideoId;
    }

    public String getCreatorName() {
        return creatorName;
    }

    public void setCreatorName(String creatorName) {
        this.creatorName = creatorName;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public void setAppVersion(String appVersion) {
        this.appVersion = appVersion;
    }

    public void setHasOpenShareFriend(boolean hasOpenShareFriend) {
        this.hasOpenShareFriend = hasOpenShareFriend;
    }

    public void setShareFriend(boolean shareFriend) {
        this.shareFriend = shareFriend;
    }

    public void setAllowStitch(boolean allowStitch) {
        this.allowStitch = allowStitch;
    }

    public void setAllowDuet(boolean allowDuet) {
        this.allowDuet = allowDuet;
    }

    public List<MentionSpanData> getMentionSpanDataList() {
        return mentionSpanDataList;
    }

    public void setMentionSpanDataList(List<MentionSpanData> mentionSpanDataList) {
        this.mentionSpanDataList = mentionSpanDataList;
    }

    public List<MentionData> getMentions() {
        return mentions;
    }

    public void setMentions(List<MentionData> mentions) {
        this.mentions = mentions;
    }

    public List<HashtagInfo> getHashtags() {
        return hashtags;
    }

    public void setHashtags(List<HashtagInfo> hashtags) {
        this.hashtags = hashtags;
    }

    public void setStitch(StitchInfo stitch) {
        this.stitch = stitch;
    }

    public void setDuet(DuetInfo duet) {
        this.duet = duet;
    }

    public void setHashtagStickers(List<HashtagSticker> hashtagStickers) {
        this.hashtagStickers = hashtagStickers;
    }

    public void setTrackDataInfo(String trackDataInfo) {
        this.trackDataInfo = trackDataInfo;
    }

    public void setCoverInfo(CoverInfo coverInfo) {
        this.coverInfo = coverInfo;
    }

    public MediaTools getMediaTools() {
        return mediaTools;
    }

    public void setMediaToolUsage(SSZMediaPageToolUsageEvent.MediaToolUsage mediaToolUsage) {
        this.mediaToolUsage = mediaToolUsage;
    }

    public void setTemplateId(String templateId) {
        this.templateId = templateId;
    }

    public void setNavigatorParam(ParamFromNavigatorDto navigatorParam) {
        this.navigatorParam = navigatorParam;
    }

    public String getFromSource() {
        return fromSource;
    }

    public void setFromSource(String fromSource) {
        this.fromSource = fromSource;
    }

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public void setCreatorType(String creatorType) {
        this.creatorType = creatorType;
    }

    public void setMagicEffectInfo(MagicEffectInfo magicEffectInfo) {
        this.magicEffectInfo = magicEffectInfo;
    }

    public CoinInfo getCoinInfo() {
        return coinInfo;
    }

    public void setHitCoverPath(String hitCoverPath) {
        this.hitCoverPath = hitCoverPath;
    }

    /**
     * Starts null, so callers of getAffiliateInfo must handle null.
     */
    private AffiliateInfo affiliateInfo;

    public AffiliateInfo getAffiliateInfo() {
        return affiliateInfo;
    }

    /** The creation the post belongs to: its job. */
    public String getCreationId() {
        // Returns the same value as getCompressKey.
        return jobId;
    }

    /** The media group the post was made in. */
    public MediaInfo getMediaInfo() {
        return mediaInfo;
    }

    /** A post kept out of the React page's list. */
    public boolean isHidden() {
        return hidden;
    }

    /** The key of the post's compressed files: its creation job. */
    public String getCompressKey() {
        return jobId;
    }

    public boolean isDraft() {
        // A null and an empty id both mean not a draft: "d1" is a draft, while "" is not.
        return draftId != null && !draftId.isEmpty();
    }

    public boolean isShareToFriend() {
        return shareFriend;
    }

    public boolean isAllowStitch() {
        return allowStitch;
    }

    public boolean isAllowDuet() {
        return allowDuet;
    }

    public boolean isPublished() {
        // Only state 1 counts as published; every other value does not.
        return getPublishState() == 1;
    }

    public String getPrePageName() {
        return pageFrom.prePage();
    }

    /** The pages of the post's events: the page the post was made on, then the caption page. */
    public IPageFrom getTrackingPageFrom() {
        // Builds a new object on each call, so a later change to pageFrom shows in the next call
        // but not in objects already handed out.
        return new CopyIPageFrom(getPrePageName(), "add_caption_page");
    }

    /** Takes the post's id from its creation job when it has none yet. */
    public void updatePostInfo() {
        // Calls isEmpty on getId(), so the inherited id is taken to be non-null. A post with id ""
        // and jobId "j42" gets id "j42"; a post that already has an id keeps it.
        if (getId().isEmpty() && jobId != null) {
            setId(jobId);
        }
    }

    public String getLogInfo() {
        // Concatenation prints a null string field as "null" instead of throwing; only the two
        // size() calls need non-null lists.
        return "jobId=" + jobId + " draftId=" + draftId + " content=" + getContent() + " hashtags=" + hashtags.size()
                + " mentions=" + mentions.size() + " video=" + getVideo();
    }

    /** The media group a post was made in. */
    public static class MediaInfo {
        /**
         * Public and starting empty, so readers get "" rather than null until a group is set.
         */
        public String groupId = "";
    }
}
