/*
 * Extension functions on ItemCardAsset that decide whether an unpacked card module is ready and
 * load its JSON files into the asset. Readiness is marked only by a lock file inside modulePath:
 * setAvailable creates it and isAvailable tests for it. parseConfig fills entry and eventManifest,
 * parseManifest only checks that the manifest parses as JSON, and parseManifestImage fills
 * imgManifest once and reuses it after that. Each parser returns false when its file is missing or
 * any exception occurs, reports the exception through DREConfigManager and closes its reader in
 * finally.
 */
package com.dalveren.leego.renderv3.vaf.framework.itemcard

import android.text.TextUtils
import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONArray
import com.google.gson.reflect.TypeToken
import com.dalveren.leego.DREConfigManager
import com.dalveren.leego.itemcard.asset.ItemCardAssetsConstants
import java.io.BufferedReader
import java.io.File
import java.io.FileInputStream
import java.io.IOException
import java.io.InputStreamReader

/**
 * Two assets count as the same when templateId, templateVersion and protocolVersion all match
 * under TextUtils.equals, where two nulls are equal; matching id and template version with a
 * different protocolVersion gives false.
 */
fun ItemCardAsset.isSame(asset: ItemCardAsset?): Boolean {
    asset ?: return false
    if (this == asset) {
        return true
    }
    return TextUtils.equals(templateId, asset.templateId) &&
        TextUtils.equals(templateVersion, asset.templateVersion) &&
        TextUtils.equals(protocolVersion, asset.protocolVersion)
}

/**
 * Nothing inside the directory is checked; the lock file existing is the whole test.
 */
fun ItemCardAsset.isAvailable(): Boolean {
    return File(modulePath, ItemCardAssetsConstants.UNZIP_SUCCESS_LOCK).exists()
}

fun ItemCardAsset.setAvailable(): Boolean {
    return try {
        // The Boolean from createNewFile is ignored, so a lock file that already exists still
        // yields true; only a thrown exception yields false.
        File(modulePath, ItemCardAssetsConstants.UNZIP_SUCCESS_LOCK).createNewFile()
        true
    } catch (e: Exception) {
        DREConfigManager.getBreadCrumbLogger("_HUMMER_SDK_NAMESPACE_DEFAULT_")?.logInfo(
            "DREAssetManager setAvailable fail  " + e.message + " " + getAssetInfo(),
            null
        )
        DREConfigManager.getException("_HUMMER_SDK_NAMESPACE_DEFAULT_")?.onException(e)
        false
    }
}

/**
 * 解析config信息，并把数据填入到 ItemCardAsset实例中
 */
fun ItemCardAsset.parseConfig(): Boolean {
    var inputStreamReader: InputStreamReader? = null
    try {
        val configFilePath = configFilePath
        if (!File(configFilePath).exists()) {
            return false
        }
        val sb = StringBuilder()
        inputStreamReader = InputStreamReader(FileInputStream(configFilePath), "utf-8")
        val bufferedReader = BufferedReader(inputStreamReader)
        var line: String?
        while (bufferedReader.readLine().also { line = it } != null) {
            sb.append(line)
        }
        val configJson = JSON.parseObject(sb.toString())
        entry = configJson.getString("entry")
        // entry is required; an empty one is reported as an exception and stops parsing before any
        // events are read.
        if (TextUtils.isEmpty(entry)) {
            DREConfigManager.getException("_HUMMER_SDK_NAMESPACE_DEFAULT_")?.onException(
                Exception("ItemCardAsset.parseManifest entry null or empty")
            )
            return false
        }
        val event = configJson.getJSONObject("event")
        if (event != null) {
            // Builds eventName -> (actionType -> actionName); e.g.
            // {"event":{"click":[{"actionType":"a","actionName":"b"}]}} gives
            // eventManifest["click"]["a"] = "b", and a later duplicate actionType in the same
            // array overwrites the earlier one.
            for (eventName in event.keys) {
                eventName ?: continue
                val eventArr: JSONArray? = event.getJSONArray(eventName)
                if (eventArr.isNullOrEmpty()) {
                    continue
                }
                // eventManifest is created lazily and never cleared, so it stays null when no
                // event has a non-empty array, and a second parse merges into the earlier result.
                if (eventManifest == null) {
                    eventManifest = linkedMapOf()
                }
                for (i in 0 until eventArr.size) {
                    val eventJson = eventArr.getJSONObject(i) ?: continue
                    val eventActionType = eventJson.getString("actionType")
                    val eventActionName = eventJson.getString("actionName")
                    // Entries missing either field are skipped without any report.
                    if (eventActionType != null && eventActionName != null) {
                        var actionMap = eventManifest!![eventName]
                        if (actionMap == null) {
                            actionMap = linkedMapOf()
                            eventManifest!![eventName] = actionMap
                        }
                        actionMap[eventActionType] = eventActionName
                    }
                }
            }
        }
        return true
    } catch (e: Exception) {
        DREConfigManager.getBreadCrumbLogger("_HUMMER_SDK_NAMESPACE_DEFAULT_")?.logInfo(
            "DREAssetManager ImageManifest pares fail ${getAssetInfo()} ${e.message}",
            null
        )
        DREConfigManager.getException("_HUMMER_SDK_NAMESPACE_DEFAULT_")?.onException(e)
    } finally {
        // 释放流
        if (null != inputStreamReader) {
            try {
                inputStreamReader.close()
            } catch (e1: IOException) {
                e1.printStackTrace()
            }
        }
    }
    return false
}

/**
 * 判断config信息是否有效
 */
fun ItemCardAsset.configIsValid(): Boolean {
    // Valid only when all three identity fields that isSame compares are non-empty.
    return !(TextUtils.isEmpty(templateId) || TextUtils.isEmpty(templateVersion) || TextUtils.isEmpty(protocolVersion))
}

/**
 * 解析清单文件，校验其内容是否为合法的JSON
 */
fun ItemCardAsset.parseManifest(): Boolean {
    var inputStreamReader: InputStreamReader? = null
    try {
        val manifestPath = manifestFilePath
        val manifestFile = File(manifestPath)
        if (!manifestFile.exists()) {
            return false
        }
        val sb = StringBuilder()
        inputStreamReader = InputStreamReader(FileInputStream(manifestPath), "utf-8")
        val bufferedReader = BufferedReader(inputStreamReader)
        var line: String?
        while (bufferedReader.readLine().also { line = it } != null) {
            sb.append(line)
        }
        // The parsed object is discarded; only whether parsing throws decides the result.
        JSON.parseObject(sb.toString())
        return true
    } catch (e: Exception) {
        DREConfigManager.getBreadCrumbLogger("_HUMMER_SDK_NAMESPACE_DEFAULT_")?.logInfo(
            "DREAssetManager ImageManifest pares fail ${getAssetInfo()} ${e.message}",
            null
        )
        DREConfigManager.getException("_HUMMER_SDK_NAMESPACE_DEFAULT_")?.onException(e)
    } finally {
        // 释放流
        if (null != inputStreamReader) {
            try {
                inputStreamReader.close()
            } catch (e1: IOException) {
                e1.printStackTrace()
            }
        }
    }
    return false
}

/**
 * 解析图片清单文件,并把数据填入到 ItemCardAsset实例中
 */
fun ItemCardAsset.parseManifestImage(): Boolean {
    // Once imgManifest is set the file is never reread, so later changes to it are ignored.
    if (imgManifest != null) {
        return true
    }
    var inputStreamReader: InputStreamReader? = null
    try {
        val manifestPath = manifestImageFilePath
        val manifestFile = File(manifestPath)
        if (!manifestFile.exists()) {
            return false
        }
        val sb = StringBuilder()
        inputStreamReader = InputStreamReader(FileInputStream(manifestPath), "utf-8")
        val bufferedReader = BufferedReader(inputStreamReader)
        var line: String?
        while (bufferedReader.readLine().also { line = it } != null) {
            sb.append(line)
        }
        // The TypeToken keeps the generic type so Gson builds nested string-keyed maps; inner
        // values are left to Gson, which turns JSON numbers into Double.
        val type = object :
            TypeToken<Map<String, Map<String, Any>>>() {}.type
        // Gson returns null for empty input, leaving imgManifest null while returning true, so the
        // next call reads the file again.
        imgManifest = ItemCardAssetManger.gson.fromJson(sb.toString(), type)
        return true
    } catch (e: Exception) {
        DREConfigManager.getBreadCrumbLogger("_HUMMER_SDK_NAMESPACE_DEFAULT_")?.logInfo(
            "DREAssetManager ImageManifest pares fail ${getAssetInfo()} ${e.message}",
            null
        )
        DREConfigManager.getException("_HUMMER_SDK_NAMESPACE_DEFAULT_")?.onException(e)
    } finally {
        // 释放流
        if (null != inputStreamReader) {
            try {
                inputStreamReader.close()
            } catch (e1: IOException) {
                e1.printStackTrace()
            }
        }
    }
    return false
}
