/*
 * Bundles the arguments for opening the audience page: session and record ids, share and end-page
 * URLs, the entry source, recommendation data, search context, video size and many display flags.
 * Every constructor first runs the no-argument constructor, then copies its arguments and replaces
 * null strings with empty ones. The two constructors that take a record id, and the one that takes
 * a RecommendationExt, also make sure that object is non-null. Every String getter maps null to an
 * empty string, so readers need not check. Several predicates classify the entry point by exact
 * match on source, and one flag combines the room mode with a static A/B switch.
 */
package com.dalveren.live.livestreaming.audience.entity.param;

import android.text.TextUtils;

import androidx.annotation.Keep;

import com.google.gson.JsonArray;
import com.dalveren.live.livestreaming.audience.entity.LpTabItemEntity;
import com.dalveren.live.livewrapper.abtest.AbTestConfig;
import com.dalveren.live.livewrapper.network.preload.RecommendationExt;
import com.dalveren.sdk.bean.BaseBean;

@Keep
public class AudiencePageParams extends BaseBean {

  public long sessionId;
  public String shareUrl = "";
  public String endPageUrl = "";
  /**
   * The isNeed predicates read this field directly, not through getSource; because they pass it to
   * TextUtils.equals, a null source simply matches nothing.
   */
  private String source = "";

  public int index;
  public long tabId;
  /**
   * Defaults to 1 here and again in the no-argument constructor, so every constructor starts from
   * 1.
   */
  public int tabType = 1;
  public long recordId;

  private String preSource = "";
  private String from = "";
  public long uid = 0;

  private String recommendationAlgorithm = "";
  private String recommendationInfo = "";
  private String recommendationReason = "";
  private RecommendationExt recommendationExt = null;
  private String lsPassThroughParams = "";

  /**
   * Set only by the two constructors that have this argument, or by its setter; false otherwise.
   */
  private boolean shouldJumpToLandingPage;
  public int fromType = 0;

  public String productRecommendedReason;
  public long productItemId = 0;
  public long productShopId = 0;

  public long recommendationItemId = 0;
  public long recommendationShopId = 0;

  public long currentLoginUserId;
  /**
   * Never set by a constructor; only setShouldShowProductList changes it from false.
   */
  private boolean shouldShowProductList;

  private String recordUrl = "";
  public String cmd = "";
  public String keyword = "";
  public String searchSessionId = "";
  public String searchTotalId = "";
  public int filterType = 0;
  public int entranceType = 0;
  public String searchRequestId;
  public String searchMid;
  public String searchEntrance;
  public String searchKeyword;
  public String searchKeywordType;
  public int searchLocation;
  public String cardContext = "";
  public String globalSessionId;
  public long shareUserId;
  public String avatar;

  public long roomId = 0;//视频直播房间id
  public String livePlayUrl = "";//直播的播放地址
  public long videoWidth = 0;//视频宽度
  public long videoHeight = 0;//视频高度
  public int sdkType = 0;

  public long startTime = 0;
  public int originRoomLocation = 0;

  /**
   * Stays ITEM_TYPE_NONE unless set by one of the two constructors with an itemType argument, or
   * by direct assignment.
   */
  public int itemType = LpTabItemEntity.TabItem.ITEM_TYPE_NONE;
  public String playParams = "";
  public String leaderBoardData = "";
  public String source_ctx = "";
  public int ymalLocation = 0;
  public long ymalItemId = 0;
  public long ymalShopId = 0;
  public String ymalLivestreamAlgoInfo = "";
  /**
   * Defaults to null, unlike most string fields here, and no constructor normalizes it.
   */
  public String ymalPreUpStreamSequence = null;
  private String lp_tab_name = "";
  private long lp_tab_id = 0;
  private int lp_tab_location = 0;
  public boolean is_top_tabs;
  public boolean is_full = false;
  public String source_session_id = "";
  public String leaderBoardPropsData = "";
  public long clipId = 0;
  public long buyInLiveOriginSessionId;
  public boolean isSessionChangeForBuyInLive = false;//通过第三方入口进入详情页后是否切换到直播详情页
  public boolean is_full_screen_mode = false;
  public boolean is_explore =false;
  public boolean shouldReusePlayer = false;
  public boolean isNoSessionId = false;
  public boolean showSwipeUpGuide = false;
  public int streamingRoomMode = 0;

  public int fullScreenType = 0;
  public long shopId = 0;

  /**
   * Each instance gets its own empty JsonArray, so adding ids to one params object does not affect
   * another.
   */
  public JsonArray previousSessionIds = new JsonArray();

  /**
   * Equivalent to the no-argument constructor.
   */
  public static AudiencePageParams createEmptyObject() {
    return new AudiencePageParams();
  }

  /**
   * Reassigns the same defaults that the field initializers already give; every other constructor
   * calls this first, so its own assignments come after the reset. Fields not listed here, such as
   * recordId and recommendationExt, keep their initializer values of 0 and null.
   */
  public AudiencePageParams() {
    sessionId = 0;
    shareUrl = "";
    endPageUrl = "";
    source = "";
    recordUrl = "";
    index = 0;
    tabId = 0;
    tabType = 1;
    from = "";
    uid = 0;
    fromType = 0;

    cmd = "";
    keyword = "";
    searchSessionId = "";
    searchTotalId = "";
    filterType = 0;
    entranceType = 0;

    originRoomLocation = 0;

    recommendationReason = "";
    streamingRoomMode = 0;
  }

  /**
   * recommendationExt stays null here, though getRecommendationExt still returns a non-null
   * object. Example: new AudiencePageParams(7, null, null, null) ends with sessionId 7 and three
   * empty strings.
   */
  public AudiencePageParams(long sessionId, String shareUrl, String endPageUrl, String source) {
    this();
    this.sessionId = sessionId;
    this.shareUrl = shareUrl;
    this.endPageUrl = endPageUrl;
    this.source = source;

    if (this.shareUrl == null) {
      this.shareUrl = "";
    }
    if (this.endPageUrl == null) {
      this.endPageUrl = "";
    }
    if (this.source == null) {
      this.source = "";
    }
  }

  /**
   * Because this() leaves recommendationExt null, this constructor always installs a new
   * RecommendationExt. It also sets fromType, currentLoginUserId and from to 0, 0 and empty, the
   * same values as the defaults.
   */
  public AudiencePageParams(long sessionId, String shareUrl, long recordId, String endPageUrl,
      String source, String recordUrl) {
    this();
    this.sessionId = sessionId;
    this.shareUrl = shareUrl;
    this.recordId = recordId;
    this.endPageUrl = endPageUrl;
    this.source = source;
    this.recordUrl = recordUrl;
    fromType = 0;
    currentLoginUserId = 0;
    from = "";

    if (this.shareUrl == null) {
      this.shareUrl = "";
    }
    if (this.endPageUrl == null) {
      this.endPageUrl = "";
    }
    if (this.source == null) {
      this.source = "";
    }
    if (this.recordUrl == null) {
      this.recordUrl = "";
    }
    if (this.recommendationAlgorithm == null) {
      this.recommendationAlgorithm = "";
    }
    if (this.recommendationInfo == null) {
      this.recommendationInfo = "";
    }
    if (this.recommendationExt == null) {
      this.recommendationExt = new RecommendationExt();
    }
  }

  /**
   * A null recommendationExt argument is replaced by a new one, so the field is non-null after
   * construction. recordId and recordUrl are not arguments, so they keep 0 and the empty default.
   * itemType is taken as given, without checking it against the ITEM_TYPE_ constants.
   */
  public AudiencePageParams(long uid, long sessionId, String shareUrl, String endPageUrl, String source,
                            String recommendationAlgorithm, String recommendationInfo, String lsPassThroughParams,
                            boolean shouldJumpToLandingPage, int itemType, RecommendationExt recommendationExt) {
    this();
    this.uid = uid;
    this.sessionId = sessionId;
    this.shareUrl = shareUrl;
    this.endPageUrl = endPageUrl;
    this.source = source;
    this.recommendationAlgorithm = recommendationAlgorithm;
    this.recommendationInfo = recommendationInfo;
    this.lsPassThroughParams = lsPassThroughParams;
    this.recommendationExt = recommendationExt;
    this.shouldJumpToLandingPage = shouldJumpToLandingPage;

    if (this.shareUrl == null) {
      this.shareUrl = "";
    }
    if (this.endPageUrl == null) {
      this.endPageUrl = "";
    }
    if (this.source == null) {
      this.source = "";
    }
    if (this.recommendationAlgorithm == null) {
      this.recommendationAlgorithm = "";
    }
    if (this.recommendationInfo == null) {
      this.recommendationInfo = "";
    }
    if (this.recommendationExt == null) {
      this.recommendationExt = new RecommendationExt();
    }
    if (this.recordUrl == null) {
      this.recordUrl = "";
    }
    this.itemType = itemType;
  }

  /**
   * recommendationExt is not an argument, so it always ends up as a new object.
   * lsPassThroughParams is stored after the null checks and is not normalized; its getter covers a
   * null value.
   */
  public AudiencePageParams(long uid, long sessionId, String shareUrl, long recordId,
                            String endPageUrl, String source, String recordUrl, String lsPassThroughParams,
                            boolean shouldJumpToLandingPage, int itemType) {
    this();
    this.uid = uid;
    this.sessionId = sessionId;
    this.shareUrl = shareUrl;
    this.recordId = recordId;
    this.endPageUrl = endPageUrl;
    this.source = source;
    this.recordUrl = recordUrl;
    fromType = 0;
    currentLoginUserId = 0;
    from = "";

    if (this.shareUrl == null) {
      this.shareUrl = "";
    }
    if (this.endPageUrl == null) {
      this.endPageUrl = "";
    }
    if (this.source == null) {
      this.source = "";
    }
    if (this.recordUrl == null) {
      this.recordUrl = "";
    }
    if (this.recommendationAlgorithm == null) {
      this.recommendationAlgorithm = "";
    }
    if (this.recommendationInfo == null) {
      this.recommendationInfo = "";
    }
    if (this.recommendationExt == null) {
      this.recommendationExt = new RecommendationExt();
    }

    this.lsPassThroughParams = lsPassThroughParams;
    this.shouldJumpToLandingPage = shouldJumpToLandingPage;
    this.itemType = itemType;
  }

  public String getRecommendationReason() {
    return recommendationReason == null ? "" : recommendationReason;
  }

  public void setRecommendationReason(String recommendationReason) {
    this.recommendationReason = recommendationReason;
  }

  public String getRecommendationInfo() {
    return recommendationInfo == null ? "" : recommendationInfo;
  }

  public void setRecommendationInfo(String recommendationInfo) {
    this.recommendationInfo = recommendationInfo;
  }

  public String getRecommendationAlgorithm() {
    return recommendationAlgorithm == null ? "" : recommendationAlgorithm;
  }

  public void setRecommendationAlgorithm(String recommendationAlgorithm) {
    this.recommendationAlgorithm = recommendationAlgorithm;
  }

  public String getEndPageUrl() {
    return endPageUrl == null ? "" : endPageUrl;
  }

  public String getFrom() {
    return from == null ? "" : from;
  }

  public int getIndex() {
    return index;
  }


  public String getPreSource() {
    return preSource == null ? "" : preSource;
  }

  public void setPreSource(String preSource) {
    this.preSource = preSource;
  }

  public long getUid() {
    return uid;
  }

  public String getRecordUrl() {
    return recordUrl == null ? "" : recordUrl;
  }

  public String getLsPassThroughParams() {
    return lsPassThroughParams == null ? "" : lsPassThroughParams;
  }

  public void setLsPassThroughParams(String lsPassThroughParams) {
    this.lsPassThroughParams = lsPassThroughParams;
  }

  /**
   * A null field yields a fresh object that is not stored, so changes made to it are lost; call
   * setRecommendationExt to keep one.
   */
  public RecommendationExt getRecommendationExt() {
    return recommendationExt == null ? new RecommendationExt() : recommendationExt;
  }

  public void setRecommendationExt(RecommendationExt recommendationExt) {
    this.recommendationExt = recommendationExt;
  }

  public boolean isShouldJumpToLandingPage() {
    return shouldJumpToLandingPage;
  }

  public void setShouldJumpToLandingPage(boolean shouldJumpToLandingPage) {
    this.shouldJumpToLandingPage = shouldJumpToLandingPage;
  }

  public boolean isShouldShowProductList() {
    return shouldShowProductList;
  }

  public void setShouldShowProductList(boolean shouldShowProductList) {
    this.shouldShowProductList = shouldShowProductList;
  }

  public String getSource() {
    return source == null ? "" : source;
  }

  public void setSource(String source) {
    this.source = source;
  }

  public long getTabId() {
    return tabId;
  }

  public int getTabType() {
    return tabType;
  }

  public long getLp_tab_id() {
    return lp_tab_id;
  }

  public String getLp_tab_name() {
    return lp_tab_name == null ? "" : lp_tab_name;
  }

  public void setLp_tab_id(long lp_tab_id) {
    this.lp_tab_id = lp_tab_id;
  }

  public void setLp_tab_name(String lp_tab_name) {
    this.lp_tab_name = lp_tab_name;
  }

  public int getLp_tab_location() {
    return lp_tab_location;
  }

  public void setLp_tab_location(int lp_tab_location) {
    this.lp_tab_location = lp_tab_location;
  }

  /**
   * True for eight exact, case-sensitive source strings, or for any buy-in-live source. Example:
   * "cart_sku_panel_live_entry" matches none of the eight but returns true through
   * isNeedBuyInLiveSource.
   */
  public boolean isNeedAutoShowCardSource() {
    return (TextUtils.equals(source, "live_tab_animation_gif")
        || TextUtils.equals(source, "live_tab_animation_text")
        || TextUtils.equals(source, "global_search_live_floating_entry")
        || TextUtils.equals(source, "pdp_search_live_floating_entry")
        || TextUtils.equals(source, "prefill_search_live_floating_entry")
        || TextUtils.equals(source, "other_search_live_floating_entry")
        || TextUtils.equals(source, "dd_card")
        || TextUtils.equals(source, "global_search_srp_live_card_entry")
        || isNeedBuyInLiveSource());
  }

  /**
   * Matches four cart and product-page entry sources; isNeedAutoShowCardSource and
   * isNeedPdpCallbackSource both include this set, so a source added here affects all three.
   */
  public boolean isNeedBuyInLiveSource() {
    return TextUtils.equals(source, "pdp_teaser_banner_live_entry")
        || TextUtils.equals(source, "pdp_sku_panel_live_entry")
        || TextUtils.equals(source, "shopping_cart_live_entry")
        || TextUtils.equals(source, "cart_sku_panel_live_entry");
  }

  /**
   * Widens the buy-in-live set with pdp_live_entry. Example: source "pdp_live_entry" returns true
   * here but false from isNeedAutoShowCardSource.
   */
  public boolean isNeedPdpCallbackSource() {
    return isNeedBuyInLiveSource() || TextUtils.equals(source, "pdp_live_entry");
  }

  /**
   * Reflects only the isNoSessionId field; a sessionId of 0 alone does not make it true.
   */
  public boolean canIgnoreSessionId() {
    return isNoSessionId;
  }

  /**
   * Needs both streamingRoomMode 1 and the static AbTestConfig.fullScreenRoomEnabled flag. The
   * flag is read on each call, so the result follows its current value rather than its value at
   * construction.
   */
  public boolean isFullScreenRoomInLiveAudience() {
    return streamingRoomMode == 1 && AbTestConfig.fullScreenRoomEnabled;
  }

  /**
   * Short form with seven fields for logging; toString adds URLs, uid, and the recommendation and
   * product fields.
   */
  public String logString() {
    return "AudiencePageParams{" +
            "sessionId=" + sessionId +
            ", shareUrl='" + shareUrl + '\'' +
            ", source='" + source+ '\'' +
            ", index=" + index +
            ", tabId=" + tabId +
            ", tabType=" + tabType +
            ", from='" + from + '\'' +
            '}';
  }

  /**
   * Lists a wider set than logString but still omits recordId, recordUrl, recommendationReason,
   * recommendationExt and the search, video and tab fields.
   */
  @Override
  public String toString() {
    return "AudiencePageParams{" +
        "sessionId=" + sessionId +
        ", shareUrl='" + shareUrl + '\'' +
        ", endPageUrl='" + endPageUrl + '\'' +
        ", source='" + source + '\'' +
        ", index=" + index +
        ", tabId=" + tabId +
        ", tabType=" + tabType +
        ", from='" + from + '\'' +
        ", uid=" + uid +
        ", recommendationAlgorithm='" + recommendationAlgorithm + '\'' +
        ", recommendationInfo='" + recommendationInfo+ '\'' +
        ", lsPassThroughParams='" + lsPassThroughParams+ '\'' +
        ", fromType=" + fromType +
        ", productItemId=" + productItemId +
        ", productShopId=" + productShopId +
        ", productRecommendedReason=" + productRecommendedReason +
        ", playParams=" + playParams +
        ", leaderBoardData=" + leaderBoardData +
        ", preSource=" + preSource +
        '}';
  }
}
