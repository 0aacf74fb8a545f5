/*
 * Holds process-wide mutable settings for the React Native layer. These include the disk path, a
 * concurrent map from feature component id to asset directory, and a pattern for extracting that
 * id from asset file names. It also holds listener and retriever hooks, feature switches, and
 * text-view reuse settings and counters.
 */
package com.facebook.react.util;

import com.facebook.react.bridge.NativeModuleListener;
import com.facebook.react.views.image.ImageFallbackLinkRetriever;
import com.facebook.react.views.text.ReusedLevel;

import java.io.File;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class Constants {
  public static String DISK_PATH = "";

  public static Map<String, File> COMPONENT_ASSET_DIRECTORY_MAP = new ConcurrentHashMap<>();
  public static Pattern COMPONENT_ASSET_PATTERN = Pattern.compile("__fc_(.+)_cf__.+");

  public static NativeModuleListener NATIVE_MODULE_LISTENER;

  /**
   * lookingAt anchors the match at the start only; for "__fc_shop_cf__icon.png" this returns
   * "shop", and names without the prefix return null. Because the group is greedy,
   * "__fc_a_cf__b_cf__c" yields "a_cf__b".
   */
  public static String getFeatureComponentId(String fileName) {
    Matcher matcher = COMPONENT_ASSET_PATTERN.matcher(fileName);
    if (matcher.lookingAt() && matcher.groupCount() == 1) {
      return matcher.group(1);
    } else {
      return null;
    }
  }

  public static boolean ENABLE_CLEAR_TEXT_INPUT_FOCUS_ON_KEYBOARD_HIDE = false;

  public static boolean ENABLE_PROXY_GLOBAL_LAYOUT_FLAG = false;

  public static boolean ENABLE_PROXY_DISPLAY_MANAGER_FLAG = false;

  public static boolean ENABLE_RETURN_DEFAULT_UI_MANAGER_WHEN_NO_JSI_MODULE = false;

  public static boolean ENABLE_REPLACE_EDIT_TEXT_CONTEXT = false;

  /**
   * The only switch here that defaults to on.
   */
  public static boolean ENABLE_USE_CONCURRENT_HASH_MAP = true;

  public static boolean ENABLE_REMOVE_HERMES_DEBUG = false;

  public static boolean ENABLE_CREATE_REACT_CONTEXT_ON_ASYNC_THREAD = false;

  public static boolean ENABLE_PROPS_SETTER_CODE_GEN = false;

  public static boolean ENABLE_PRE_CREATE_UI_MANAGER_MODULE = false;

  public static boolean ENABLE_PRE_COMPUTE_VIEW_MANAGERS = false;

  public static boolean REMOVE_REACT_VIEW_EXISTS_CHECK = false;

  public static boolean ENABLE_REUSED_TEXTVIEW_MANAGER = false;
  public static ImageFallbackLinkRetriever IMAGE_FALLBACK_LINK_RETRIEVER;
  /**
   * Text reuse defaults to the low priority level.
   */
  public static ReusedLevel PRIORITY_TEXT_REUSED = ReusedLevel.Priority_Low;
  public static int RN_TV_REUSED_TOTAL_SIZE = 3000;
  public static long REUSED_CREATE_TEXTVIEW_COUNT = 0L;
  public static long REUSED_GET_TEXTVIEW_COUNT = 0L;
  public static long REUSED_TEXTVIEW_COUNT = 0L;

  public static boolean BURMESE_LINE_SPACING_FIX = false;
}
