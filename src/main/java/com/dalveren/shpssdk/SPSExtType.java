/*
 * Mutable value object for one extra SPS result: a type code such as TYPE_ACC_ENABLE, an
 * extInfoType code for reading extInfo, and the extInfo string itself.
 */
package com.dalveren.shpssdk;

/** SPS所支持的额外类型 */
public final class SPSExtType {
  /**
   * Codes stored in extInfoType. The class never checks extInfoType or extInfo against them.
   */
  public static final int EXT_INFO_TYPE_STRING = 1;
  public static final int EXT_INFO_TYPE_JSON_OBJECT_STRING = 2;
  public static final int EXT_INFO_TYPE_JSON_ARRAY_STRING = 3;
  /**
   * 无障碍模式是否开启
   */
  public static final int TYPE_ACC_ENABLE = 100;
  /**
   * 是否开启了录屏
   */
  public static final int TYPE_SCREEN_SHARING = 101;

  private int type;
  private int extInfoType;
  private String extInfo;

  public SPSExtType(int type, int extInfoType, String extInfo) {
    this.type = type;
    this.extInfoType = extInfoType;
    this.extInfo = extInfo;
  }

  public int getType() {
    return type;
  }

  public int getExtInfoType() {
    return extInfoType;
  }

  public void setType(int type) {
    this.type = type;
  }

  public void setExtInfoType(int extInfoType) {
    this.extInfoType = extInfoType;
  }

  public String getExtInfo() {
    return this.extInfo;
  }

  public void setExtInfo(String extInfo) {
    this.extInfo = extInfo;
  }
}
