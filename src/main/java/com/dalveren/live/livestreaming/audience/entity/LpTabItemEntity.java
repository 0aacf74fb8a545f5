/*
 * Models one page of a tab's item feed: a list of TabItem entries, a total and a flag for more
 * pages. Each TabItem wraps a SessionBean that describes a live session or a recording, along with
 * its type, timestamps, display flags and recommendation strings. TabItem equality and hashing
 * depend only on the wrapped bean's session_id and record_id. So entries for the same session and
 * record count as duplicates in sets, maps and list lookups, whatever their other fields hold.
 * SessionBean resolves its cover image from two fields, which setCover keeps in step.
 */
package com.dalveren.live.livestreaming.audience.entity;

import android.text.TextUtils;

import androidx.annotation.Keep;

import com.dalveren.live.livewrapper.network.preload.RecommendationExt;
import com.dalveren.sdk.bean.BaseBean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

@Keep
public class LpTabItemEntity extends BaseBean implements Serializable {

  /**
   * Fixed serial version, so serialized instances stay readable across builds while the field
   * layout stays compatible.
   */
  private static final long serialVersionUID = 1L;
  private boolean has_more;
  private int total;
  private List<TabItem> list;

  public List<TabItem> getList() {
    // A null list yields a fresh empty ArrayList that is not stored, so items added to that
    // returned list are lost; callers that need to append must call setList first.
    return list == null ? new ArrayList<>() : list;
  }

  public int getTotal() {
    return total;
  }

  public boolean isHas_more() {
    return has_more;
  }

  public void setHas_more(boolean has_more) {
    this.has_more = has_more;
  }

  public void setList(List<TabItem> list) {
    this.list = list;
  }

  public void setTotal(int total) {
    this.total = total;
  }

  /**
   * One feed entry; for equals and hashCode its identity is the pair of session_id and record_id
   * inside item, not item_id or item_type.
   */
  @Keep
  public static class TabItem extends BaseBean {

    private long ctime;
    /**
     * Starts as an empty bean rather than null, so equals and hashCode use the id pair unless
     * setItem(null) is called.
     */
    private SessionBean item = new SessionBean();
    private long item_id;
    /**
     * Compare against the ITEM_TYPE_ constants below; an unset value stays 0, which matches none
     * of them.
     */
    private int item_type; // 1=session;2=record
    private long mtime;
    private boolean display;
    private boolean followed;
    private boolean pinned;

    /**
     * Unlike the recommendation strings below, getSource_queues returns this field as stored, so
     * it can be null after setSource_queues(null).
     */
    private String source_queues = "";

    /**
     * The three recommendation getters map a null field to an empty string, so their callers never
     * see null.
     */
    private String recommendation_algorithm = "";
    private String recommendation_info = "";

    private String recommendation_reason = "";

    /**
     * Stays null until set, and getRecommendationExt returns it unchanged, so callers must check
     * for null.
     */
    private RecommendationExt recommendationExt = null;

    public boolean isPinned() {
      return pinned;
    }

    public void setPinned(boolean pinned) {
      this.pinned = pinned;
    }

    public void setItem_type(int item_type) {
      this.item_type = item_type;
    }

    public int getItem_type() {
      return item_type;
    }

    public boolean isDisplay() {
      return display;
    }

    public String getRecommendation_reason() {
      return recommendation_reason == null ? "" : recommendation_reason;
    }

    public void setRecommendation_reason(String recommendation_reason) {
      this.recommendation_reason = recommendation_reason;
    }

    public String getRecommendation_info() {
      return recommendation_info == null ? "" : recommendation_info;
    }

    public String getRecommendation_algorithm() {
      return recommendation_algorithm == null ? "" : recommendation_algorithm;
    }

    public String getSource_queues() {
      return source_queues;
    }

    public void setRecommendation_algorithm(String recommendation_algorithm) {
      this.recommendation_algorithm = recommendation_algorithm;
    }

    public void setRecommendation_info(String recommendation_info) {
      this.recommendation_info = recommendation_info;
    }

    public void setSource_queues(String source_queues) {
      this.source_queues = source_queues;
    }

    public RecommendationExt getRecommendationExt() {
      return recommendationExt;
    }

    public void setRecommendationExt(RecommendationExt recommendationExt) {
      this.recommendationExt = recommendationExt;
    }

    /**
     * Describes the session or recording an entry points at; its record_id and session_id together
     * form the entry's identity in TabItem.equals.
     */
    @Keep
    public static class SessionBean extends BaseBean {

      private long record_id;
      private long session_id;
      private String file_format;
      private String record_url;
      private long start_time;
      private long end_time;
      private long uid;
      private String username;
      private String nickname;
      private long view_count;
      private String title;
      private long shop_id;
      private long item_id;
      private String avatar;
      private String cover;
      private String cover_pic;
      private long recommendationShopId;
      private long productShopId;
      private long productItemId;
      private long recommendationItemId;
      private int session_mem_count;
      private String share_url;
      private String endpage_url;

      /**
       * Writes the same value into both cover fields, so getCover returns it whichever field it
       * checks first.
       */
      public void setCover(String cover) {
        this.cover = cover;
        this.cover_pic = cover;
      }

      public String getAvatar() {
        return avatar;
      }

      /**
       * Prefers cover, then cover_pic, then an empty string; TextUtils.isEmpty treats null and
       * empty alike. Example: cover null and cover_pic "a.jpg" gives "a.jpg", and both null gives
       * "".
       */
      public String getCover() {
        if(!TextUtils.isEmpty(cover)){
          return cover;
        }

        if(!TextUtils.isEmpty(cover_pic)){
          return cover_pic;
        }

        return "";
      }

      public void setAvatar(String avatar) {
        this.avatar = avatar;
      }

      public String getEndpage_url() {
        return endpage_url;
      }

      public void setEndpage_url(String endpage_url) {
        this.endpage_url = endpage_url;
      }

      public long getEnd_time() {
        return end_time;
      }

      public long getItem_id() {
        return item_id;
      }

      public long getProductItemId() {
        return productItemId;
      }

      public long getProductShopId() {
        return productShopId;
      }

      public long getRecommendationItemId() {
        return recommendationItemId;
      }

      public long getRecommendationShopId() {
        return recommendationShopId;
      }

      public long getRecord_id() {
        return record_id;
      }

      public String getNickname() {
        return nickname;
      }

      public String getFile_format() {
        return file_format;
      }

      public long getSession_id() {
        return session_id;
      }

      public int getSession_mem_count() {
        return session_mem_count;
      }

      public long getShop_id() {
        return shop_id;
      }

      public long getStart_time() {
        return start_time;
      }

      public long getUid() {
        return uid;
      }

      public long getView_count() {
        return view_count;
      }

      public String getRecord_url() {
        return record_url;
      }

      public String getShare_url() {
        return share_url;
      }

      public String getTitle() {
        return title;
      }

      public String getUsername() {
        return username;
      }

      public void setEnd_time(long end_time) {
        this.end_time = end_time;
      }

      public void setItem_id(long item_id) {
        this.item_id = item_id;
      }

      public void setProductItemId(long productItemId) {
        this.productItemId = productItemId;
      }

      public void setProductShopId(long productShopId) {
        this.productShopId = productShopId;
      }

      public void setRecommendationItemId(long recommendationItemId) {
        this.recommendationItemId = recommendationItemId;
      }

      public void setRecommendationShopId(long recommendationShopId) {
        this.recommendationShopId = recommendationShopId;
      }

      public void setRecord_id(long record_id) {
        this.record_id = record_id;
      }

      public void setNickname(String nickname) {
        this.nickname = nickname;
      }

      public void setFile_format(String file_format) {
        this.file_format = file_format;
      }

      public void setSession_id(long session_id) {
        this.session_id = session_id;
      }

      public void setSession_mem_count(int session_mem_count) {
        this.session_mem_count = session_mem_count;
      }

      public void setShop_id(long shop_id) {
        this.shop_id = shop_id;
      }

      public void setStart_time(long start_time) {
        this.start_time = start_time;
      }

      public void setUid(long uid) {
        this.uid = uid;
      }

      public void setView_count(long view_count) {
        this.view_count = view_count;
      }

      public void setRecord_url(String record_url) {
        this.record_url = record_url;
      }

      public void setShare_url(String share_url) {
        this.share_url = share_url;
      }

      public void setTitle(String title) {
        this.title = title;
      }

      public void setUsername(String username) {
        this.username = username;
      }

      /**
       * Omits the four product and recommendation shop and item ids, so log lines built from it do
       * not show them.
       */
      @Override
      public String toString() {
        return "SessionBean{" +
            "record_id=" + record_id +
            ", session_id=" + session_id +
            ", file_format='" + file_format + '\'' +
            ", record_url='" + record_url + '\'' +
            ", start_time=" + start_time +
            ", end_time=" + end_time +
            ", uid=" + uid +
            ", username='" + username + '\'' +
            ", view_count=" + view_count +
            ", title='" + title + '\'' +
            ", nickname='" + nickname + '\'' +
            ", shop_id=" + shop_id +
            ", item_id=" + item_id +
            ", avatar='" + avatar + '\'' +
            ", cover='"+cover+ '\'' +
            ", cover_pic='"+cover_pic+ '\'' +
            ", session_mem_count="+session_mem_count +
            ", share_url='" + share_url + '\'' +
            ", endpage_url='" + endpage_url + '\'' +
            '}';
      }
    }

    public long getCtime() {
      return ctime;
    }

    public SessionBean getItem() {
      return item;
    }

    public long getItem_id() {
      return item_id;
    }

    public long getMtime() {
      return mtime;
    }

    public void setCtime(long ctime) {
      this.ctime = ctime;
    }

    public void setDisplay(boolean display) {
      this.display = display;
    }

    public void setItem(SessionBean item) {
      this.item = item;
    }

    public void setItem_id(long item_id) {
      this.item_id = item_id;
    }

    public void setMtime(long mtime) {
      this.mtime = mtime;
    }

    /**
     * The identity check runs before the item null check, so an entry with a null item equals only
     * itself. Otherwise two entries are equal when both items are non-null and share session_id
     * and record_id; item_type, pinned, timestamps and recommendation data are ignored. Example:
     * session 42 with record 0 matches any other entry whose item has session 42 and record 0.
     */
    @Override
    public boolean equals(Object o) {
      if (o == null) {
        return false;
      }

      if (this == o) {
        return true;
      }

      if (this.item == null) {
        return false;
      }

      if (o instanceof TabItem) {
        TabItem temp = (TabItem) o;
        if (temp.item == null) {
          return false;
        }
        long id1 = temp.item.session_id;
        long id2 = temp.item.record_id;
        return this.item.session_id == id1 && this.item.record_id == id2;
      } else {
        return false;
      }
    }

    /**
     * Hashes the same id pair that equals compares, which keeps equal entries in one hash bucket;
     * with a null item it uses the inherited hashCode instead.
     */
    @Override
    public int hashCode() {
      if (item == null) {
        return super.hashCode();
      }
      return Objects.hash(item.session_id, item.record_id);
    }

    /**
     * NONE is the default itemType of AudiencePageParams; LIVE and REPLAY match the values 1 and 2
     * of item_type.
     */
    public static final int ITEM_TYPE_NONE = -1;
    public static final int ITEM_TYPE_LIVE = 1;
    public static final int ITEM_TYPE_REPLAY = 2;
  }
}
