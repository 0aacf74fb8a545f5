/*
 * Carries the data the replay page opens with. Public fields are read and written directly, while
 * the private ones are filled by the long constructor or by setters. The getters for source,
 * record URL and pass-through params turn a null field into an empty string, so callers need no
 * null check. getPreSource returns its field unchanged, so it can return null if that was set. The
 * clip and ongoing-session checks depend only on whether their ids are nonzero.
 */
package com.dalveren.live.livestreaming.audience.entity.param;

import androidx.annotation.Keep;

import com.dalveren.sdk.bean.BaseBean;

/** What the replay page opens with: the finished session, its record and where it was opened from. */
@Keep
public class AudienceReplayPageParams extends BaseBean {
    public long uid;
    public long sessionId;
    public String shareUrl = "";
    public long recordId;
    public String endPageUrl = "";
    private String source = "";
    private String recordUrl = "";
    public long productItemId;
    public long productShopId;
    private String lsPassThroughParams = "";
    private boolean shouldJumpToLandingPage;
    private String preSource = "";
    private String lp_tab_name = "";
    private long lp_tab_id;
    private int lp_tab_location;
    public String is_top_tabs = "";
    public long shareUserId;
    public long shopId;
    /** A clip of the session, 0 for the whole record. */
    public long clipId;
    /** The ongoing session a clip was opened from, 0 when none. */
    public long livingSessionId;
    public long livingStreamerId;

    /**
     * All defaults: ids are 0, strings are empty and flags are false. Both isClip and
     * isFromOngoingWatchClipEntry report false for it.
     */
    public static AudienceReplayPageParams createEmptyObject() {
        return new AudienceReplayPageParams();
    }

    public AudienceReplayPageParams() {
    }

    /**
     * Sets eleven fields as given, so a null shareUrl or endPageUrl argument stays null in its
     * public field. preSource, the lp_tab fields, is_top_tabs, shareUserId, shopId and the clip
     * and living ids keep their defaults.
     */
    public AudienceReplayPageParams(long uid, long sessionId, String shareUrl, long recordId, String endPageUrl,
                                    String source, String recordUrl, long productItemId, long productShopId,
                                    String lsPassThroughParams, boolean shouldJumpToLandingPage) {
        this.uid = uid;
        this.sessionId = sessionId;
        this.shareUrl = shareUrl;
        this.recordId = recordId;
        this.endPageUrl = endPageUrl;
        this.source = source;
        this.recordUrl = recordUrl;
        this.productItemId = productItemId;
        this.productShopId = productShopId;
        this.lsPassThroughParams = lsPassThroughParams;
        this.shouldJumpToLandingPage = shouldJumpToLandingPage;
    }

    public String getSource() {
        return source == null ? "" : source;
    }

    public String getRecordUrl() {
        return recordUrl == null ? "" : recordUrl;
    }

    public String getLsPassThroughParams() {
        return lsPassThroughParams == null ? "" : lsPassThroughParams;
    }

    public boolean isShouldJumpToLandingPage() {
        return shouldJumpToLandingPage;
    }

    public String getPreSource() {
        return preSource;
    }

    public void setPreSource(String preSource) {
        this.preSource = preSource;
    }

    public void setLp_tab_name(String lp_tab_name) {
        this.lp_tab_name = lp_tab_name;
    }

    public void setLp_tab_id(long lp_tab_id) {
        this.lp_tab_id = lp_tab_id;
    }

    public void setLp_tab_location(int lp_tab_location) {
        this.lp_tab_location = lp_tab_location;
    }

    /**
     * Any nonzero id counts as a clip, including a negative one.
     */
    public boolean isClip() {
        return clipId != 0L;
    }

    /**
     * Only livingSessionId is checked; a livingStreamerId set without it still reports false.
     */
    public boolean isFromOngoingWatchClipEntry() {
        return livingSessionId != 0L;
    }
}
