/*
 * Data holder for one reservation, read from and written to JSON through Gson's SerializedName
 * keys, with a no-argument constructor and two field-setting constructors.
 */
package com.dalveren.live.livestreaming.util.entity;

import com.google.gson.annotations.SerializedName;
import com.dalveren.sdk.bean.BaseBean;

import java.io.Serializable;

public class ReserveEntity extends BaseBean implements Serializable {

  @SerializedName("planId")
  public long planId;

  @SerializedName("reminderId")
  public long reminderId;

  @SerializedName("expireTime")
  public long expireTime;
  @SerializedName("liveTitle")
  public String liveTitle;
  @SerializedName("anchorName")
  public String anchorName;

  public ReserveEntity() {
  }

  @Override
  public String toString() {
    // Prints only the three numeric fields, so liveTitle and anchorName never appear in log
    // output.
    return "ReserveEntity{" +
        "planId=" + planId +
        ", reminderId=" + reminderId +
        ", expireTime=" + expireTime +
        '}';
  }

  public ReserveEntity(long planId, long reminderId, long expireTime) {
    this.planId = planId;
    this.reminderId = reminderId;
    this.expireTime = expireTime;
  }

  /**
   * Sets the same three ids as the shorter constructor, plus the title and anchor name.
   */
  public ReserveEntity(long planId, long reminderId, long expireTime, String liveTitle,
      String anchorName) {
    this.planId = planId;
    this.reminderId = reminderId;
    this.expireTime = expireTime;
    this.liveTitle = liveTitle;
    this.anchorName = anchorName;
  }
}
