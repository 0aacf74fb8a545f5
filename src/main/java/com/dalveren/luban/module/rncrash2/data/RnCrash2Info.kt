/*
 * Wraps a ready-made JSON string as a reportable crash record that is sent over HTTP exactly as
 * given and never as protobuf. The string passes through mapToJsonData unchanged. isHTTPData is
 * true only while Gson can parse that string. reportUrl picks the test or production endpoint from
 * the AppContext environment flags.
 */
package com.dalveren.luban.module.rncrash2.data

import com.google.gson.Gson
import com.google.gson.annotations.SerializedName
import com.dalveren.luban.common.model.ReportData
import com.dalveren.luban.common.model.ReportableData
import com.dalveren.luban.common.model.common.DataOuterClass
import com.dalveren.luban.common.utils.context.AppContext

class RnCrash2Info(private val portalInfo: String) : ReportableData {

  data class RNData(
    @SerializedName("rnData") var rnData: String? = null,
  )

  /**
   * Parses into Any only to check the syntax, and discards the result; any exception from a
   * malformed string yields false.
   */
  private fun isJsonStrValid(json: String?): Boolean = try {
    Gson().fromJson(json, Any::class.java)
    true
  } catch (throwable: Exception) {
    false
  }

  override suspend fun getJsonData(): String? {
    return mapToJsonData()
  }

  override suspend fun getPbData(): DataOuterClass.Data? {
    return mapToPbData()
  }

  override fun taskName(): String = "RN_CRASH2"
  override fun reportUrl(): String {

    // Without a known flag the default decides; a known flag selects the test endpoint only when it is true.
    val envFlag = AppContext.isTestEnv
    // Example: isTestEnv null with isDebug true gives the test endpoint, while isTestEnv false
    // gives production even in a debug build.
    val isTestEnv = if (envFlag == null) AppContext.isDebug else envFlag == true
    return when (isTestEnv) {
      true -> "https://reports.test.example/rn-crash-receiver/api/v1/receiver/rn_crash/android"
      false -> "https://reports.example/rn-crash-receiver/api/v1/receiver/rn_crash/android"
    }
  }

  /**
   * Computed on every read, so portalInfo is parsed again each time; text that does not parse
   * makes the record non-HTTP.
   */
  override val isHTTPData: Boolean
    get() = isJsonStrValid(portalInfo)

  override val isPbData: Boolean
    get() = false

  override fun getData(): ReportData? = null

  override fun onPreReport() {
    super.onPreReport()
  }

  override suspend fun mapToPbData(): DataOuterClass.Data? {
    return null
  }

  override suspend fun mapToJsonData(): String? = portalInfo
}
