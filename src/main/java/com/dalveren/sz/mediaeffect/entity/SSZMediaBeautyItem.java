/*
 * Mutable BeautyParam for one beauty effect, holding its key, min and max range, default and
 * current value, an enable flag and a progress type. Setters store values exactly as given; none
 * checks a value against minVal or maxVal, so callers keep them in range. reset copies the default
 * into the current value. The static getStringKey turns an int key into a constant name without
 * touching any instance.
 */
package com.dalveren.sz.mediaeffect.entity;

import androidx.annotation.Keep;

@Keep
public class SSZMediaBeautyItem implements BeautyParam {

  /**
   * A new item is enabled until setEnable(false) is called.
   */
  private boolean enable = true;

  private int key;
  private int maxVal;
  private int minVal;
  private int defaultVal;
  private int currentBeautyVal;
  /**
   * Like the unset int fields, progressType starts at 0, so a new item has range 0..0 and value 0
   * until its setters run.
   */
  private int progressType = 0;

  public SSZMediaBeautyItem() {
  }

  /**
   * Keys 1 through 14 each map to one name; any other key, such as 0 or 15, falls through every
   * case and returns the initial value. getStringKey(5) gives "EFFECT_BEAUTY_RESHAPE_ENLARGE_EYE".
   */
  public static String getStringKey(int key) {
    String strKey = "";
    switch (key) {
      // Cases 13 and 14 come first in the source, but case order in a switch has no effect on
      // which name is returned.
      case 13:
        strKey = "EFFECT_BEAUTY_BRIGHT_EYE";
        break;
      case 14:
        strKey = "EFFECT_BEAUTY_WHITE_TEETH";
        break;
      case 1:
        strKey = "EFFECT_BEAUTY_FACE_SMOOTH";
        break;
      case 2:
        strKey = "EFFECT_BEAUTY_WHITTEN";
        break;
      case 3:
        strKey = "EFFECT_BEAUTY_TONE_CLEAR";
        break;
      case 4:
        strKey = "EFFECT_BEAUTY_RESHAPE_SHRINK_FACE";
        break;
      case 5:
        strKey = "EFFECT_BEAUTY_RESHAPE_ENLARGE_EYE";
        break;
      case 6:
        strKey = "EFFECT_BEAUTY_RESHAPE_SMALL_HEAD";
        break;
      case 7:
        strKey = "EFFECT_BEAUTY_RESHAPE_NOSE";
        break;
      case 8:
        strKey = "EFFECT_BEAUTY_RESHAPE_MOUTH";
        break;
      case 9:
        strKey = "EFFECT_BEAUTY_RESHAPE_EYEBROW_SLANTED";
        break;
      case 10:
        strKey = "EFFECT_BEAUTY_RESHAPE_EYEBROW_THICKNESS";
        break;
      case 11:
        strKey = "EFFECT_BEAUTY_REMOVE_DARK_CIRCLE";
        break;
      case 12:
        strKey = "EFFECT_BEAUTY_REMOVE_NASOLABIAL_FOLDS";
        break;
    }

    return strKey;
  }

  @Override
  public int getKey() {
    return key;
  }

  public void setKey(int key) {
    this.key = key;
  }

  @Override
  public int getMaxVal() {
    return maxVal;
  }

  @Override
  public int getMinVal() {
    return minVal;
  }

  public void setDefaultVal(int defaultVal) {
    this.defaultVal = defaultVal;
  }

  @Override
  public int getDefaultVal() {
    return defaultVal;
  }

  /**
   * Only currentBeautyVal changes; key, range and the enable flag stay as they are. With
   * defaultVal 50 and a current value of 80, the current value becomes 50.
   */
  public void reset() // 恢复到默认值
  {
    currentBeautyVal = defaultVal;
  }

  public void setMaxVal(int maxVal) {
    this.maxVal = maxVal;
  }

  public void setMinVal(int minVal) {
    this.minVal = minVal;
  }

  @Override
  public int getCurrentBeautyVal() {
    return currentBeautyVal;
  }

  /**
   * Stored as given with no clamping, so 120 is kept even when maxVal is 100.
   */
  public void setCurrentBeautyVal(int currentBeautyVal) {
    this.currentBeautyVal = currentBeautyVal;
  }

  public boolean isEnable() {
    return enable;
  }

  public void setEnable(boolean enable) {
    this.enable = enable;
  }

  @Override
  public int getProgressType() {
    return progressType;
  }

  public void setProgressType(int progressType) {
    this.progressType = progressType;
  }
}
