/*
 * Persists a CcmsApmConfig.CommonConfig to the CacheHelper key-value store and rebuilds it, with
 * every key preceded by a caller-given prefix so several copies can coexist. save writes each
 * scalar under "<prefix><key>" and each list as a count plus one entry per item; load reads the
 * same keys back into a fresh CommonConfig. A config comes back as it was saved only when load is
 * given the same prefix that save used.
 */
package com.dalveren.luban.ccms.caches.CommonConfig

import com.dalveren.luban.ccms.CacheHelper
import com.dalveren.luban.ccms.CcmsApmConfig

object CommonConfigCache {
  /**
   * Each constant below is a key suffix, not a value; the "CommonConfig_" part keeps these keys
   * apart from other entries in the same store.
   */
  val useOutHttpClientTpl = "CommonConfig_useOutHttpClientTpl"
  val forceHttp11 = "CommonConfig_forceHttp11"
  val bgFgReportRate = "CommonConfig_bgFgReportRate"
  val foldingStateChangedSampleRate = "CommonConfig_foldingStateChangedSampleRate"
  val tabViewBlackList = "CommonConfig_tabViewBlackList"
  val classBlackList = "CommonConfig_classBlackList"
  val pageBlackList = "CommonConfig_pageBlackList"
  val visitedPageList = "CommonConfig_visitedPageList"
  val newClassList = "CommonConfig_newClassList"
  val newClassSampleRate = "CommonConfig_newClassSampleRate"


  /**
   * A missing scalar keeps the value a newly built CommonConfig already has, because that field is
   * passed as the default; a null from the decoder falls back to false or 0.
   */
  fun load(prefix: String = ""): CcmsApmConfig.CommonConfig {
    val config = CcmsApmConfig.CommonConfig()
    config.useOutHttpClientTpl = CacheHelper.decodeBoolean("$prefix$useOutHttpClientTpl", config.useOutHttpClientTpl)?: false
    config.forceHttp11 = CacheHelper.decodeBoolean("$prefix$forceHttp11", config.forceHttp11)?: false
    config.bgFgReportRate = CacheHelper.decodeInt("$prefix$bgFgReportRate", config.bgFgReportRate)?: 0
    config.foldingStateChangedSampleRate = CacheHelper.decodeInt("$prefix$foldingStateChangedSampleRate", config.foldingStateChangedSampleRate)?: 0

    // Lists are stored as a count under "<prefix><key>" and items under "<prefix>_<key>_<index>"
    config.tabViewBlackList = mutableListOf<String>().apply {
     // The stored count decides how many items are read, so with no count stored the list comes
     // back empty rather than null. Example: prefix "A" reads the count at
     // "ACommonConfig_tabViewBlackList" and the first item at "A_CommonConfig_tabViewBlackList_0".
     val size = CacheHelper.decodeInt("$prefix$tabViewBlackList", 0) ?: 0
      for (index in 0 until size) {
        // A missing item is read as an empty string, so the list length still equals the stored
        // count.
        val item = CacheHelper.decodeString(
            "${prefix}_${tabViewBlackList}_$index", "") ?: ""
        add(item)
      }
    }
    config.classBlackList = mutableListOf<String>().apply {
      val size = CacheHelper.decodeInt("$prefix$classBlackList", 0) ?: 0
      for (index in 0 until size) {
        val item = CacheHelper.decodeString(
            "${prefix}_${classBlackList}_$index", "") ?: ""
        add(item)
      }
    }
    config.pageBlackList = mutableListOf<String>().apply {
      val size = CacheHelper.decodeInt("$prefix$pageBlackList", 0) ?: 0
      for (index in 0 until size) {
        val item = CacheHelper.decodeString(
            "${prefix}_${pageBlackList}_$index", "") ?: ""
        add(item)
      }
    }
    config.visitedPageList = mutableListOf<String>().apply {
      val size = CacheHelper.decodeInt("$prefix$visitedPageList", 0) ?: 0
      for (index in 0 until size) {
        val item = CacheHelper.decodeString(
            "${prefix}_${visitedPageList}_$index", "") ?: ""
        add(item)
      }
    }

    config.newClassList = mutableListOf<String>().apply {
      val size = CacheHelper.decodeInt("$prefix$newClassList", 0) ?: 0
      for (index in 0 until size) {
        val item = CacheHelper.decodeString(
          "${prefix}_${newClassList}_$index", "") ?: ""
        add(item)
      }
    }

    config.newClassSampleRate = CacheHelper.decodeInt("${prefix}${newClassSampleRate}", config.newClassSampleRate)?: 0

    return config
  }

  /**
   * A null list is written as count 0 with no items, so load returns an empty list for it. Items
   * left by an earlier, longer save are not removed, but load never reads them because it stops at
   * the new count.
   */
  fun save(commonConfig: CcmsApmConfig.CommonConfig, prefix: String = "") {
    CacheHelper.encode("$prefix$useOutHttpClientTpl", commonConfig.useOutHttpClientTpl)
    CacheHelper.encode("$prefix$forceHttp11", commonConfig.forceHttp11)
    CacheHelper.encode("$prefix$bgFgReportRate", commonConfig.bgFgReportRate)
    CacheHelper.encode("$prefix$foldingStateChangedSampleRate", commonConfig.foldingStateChangedSampleRate)

    // With an empty prefix the item keys still begin with "_", for example
    // "_CommonConfig_tabViewBlackList_0", so they differ from the count key
    // "CommonConfig_tabViewBlackList".
    CacheHelper.encode("${prefix}${tabViewBlackList}", commonConfig.tabViewBlackList?.size ?: 0)
    commonConfig.tabViewBlackList?.forEachIndexed { index, item ->
      CacheHelper.encode("${prefix}_${tabViewBlackList}_$index", item)
    }
    CacheHelper.encode("${prefix}${classBlackList}", commonConfig.classBlackList?.size ?: 0)
    commonConfig.classBlackList?.forEachIndexed { index, item ->
      CacheHelper.encode("${prefix}_${classBlackList}_$index", item)
    }
    CacheHelper.encode("${prefix}${pageBlackList}", commonConfig.pageBlackList?.size ?: 0)
    commonConfig.pageBlackList?.forEachIndexed { index, item ->
      CacheHelper.encode("${prefix}_${pageBlackList}_$index", item)
    }
    CacheHelper.encode("${prefix}${visitedPageList}", commonConfig.visitedPageList?.size ?: 0)
    commonConfig.visitedPageList?.forEachIndexed { index, item ->
      CacheHelper.encode("${prefix}_${visitedPageList}_$index", item)
    }
    CacheHelper.encode("${prefix}${newClassList}", commonConfig.newClassList?.size ?: 0)
    commonConfig.newClassList?.forEachIndexed { index, item ->
      CacheHelper.encode("${prefix}_${newClassList}_$index", item)
    }
    // This key has no list form, so it is a single entry read back by load after the lists.
    CacheHelper.encode("${prefix}${newClassSampleRate}", commonConfig.newClassSampleRate)
  }
}
