/*
 * Turns a JSON event object into a UbtEventModel. It reads source and timestamp from the top level
 * and the remaining fields from the nested info object, then fills a UserBehaviorBuilder. A
 * missing field gets a default that depends on the field: an empty string, zero, an empty map or
 * null.
 */
package com.dalveren.shopeetracker.eventhandler

import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.dalveren.ubt.model.UbtEventModel
import com.dalveren.ubt.model.UserBehaviorBuilder

object V3Formatter {

    fun handle(jsonObject: JsonObject): UbtEventModel {
        // If info is missing or is not an object it stays null, so every later info?.get falls
        // through to the defaults below.
        val info = if (jsonObject.get("info") is JsonObject) jsonObject.get("info").asJsonObject else null

        val operation = info?.get("operation")?.asString ?: ""
        val pageType = info?.get("page_type")?.asString ?: ""
        val pageSection = info?.get("page_section")?.asString ?: ""
        val targetType = info?.get("target_type")?.asString ?: ""

        val ubtUsageId = info?.get("usage_id")?.asInt ?: 0

        val source = if(jsonObject.get("source") != null) jsonObject.get("source").asString else null
        val trackerId = info?.get("tracker_id")?.asLong
        val positionId = info?.get("position_id")?.asString
        val timestamp = if (jsonObject.get("timestamp") != null) jsonObject.get("timestamp").asLong else null
        val targetTypeExt = info?.get("target_type_ext")?.asString

        // Elements that are not primitives are skipped, so [1, {}, 2] gives [1, 2]; a missing
        // be_group_id gives null, not an empty list.
        val beGroupId: MutableList<Long>? = if (info?.get("be_group_id") != null) {
            mutableListOf<Long>().apply {
                info.get("be_group_id").asJsonArray.forEach {
                    if (it.isJsonPrimitive) this.add(it.asLong)
                }
            }
        } else {
            null
        }

        // Copies each entry into a Kotlin map keyed by name; a missing or non-object data becomes
        // an empty map.
        val data = if (info?.get("data") is JsonObject) {
            info.get("data").asJsonObject.entrySet().map {
                val property = info.get("data").asJsonObject
                val key = it.key
                val value = property[key]
                Pair(key, value)
            }.toMap()
        } else {
            emptyMap<String, JsonElement>()
        }

        val targetProperty = if (info?.get("target_property") is JsonObject) {
            info.get("target_property").asJsonObject.entrySet().map {
                val property = info.get("target_property").asJsonObject
                val key = it.key
                val value = property[key]
                Pair(key, value)
            }.toMap()
        } else {
            emptyMap<String, JsonElement>()
        }

        // Unlike data and target_property, a missing or non-object target_property_ext stays null
        // rather than empty.
        val targetPropertyExt = if (info?.get("target_property_ext") is JsonObject) {
            info.get("target_property_ext").asJsonObject.entrySet().map {
                val property = info.get("target_property_ext").asJsonObject
                val key = it.key
                val value = property[key]
                Pair(key, value)
            }.toMap()
        } else {
            null
        }

        val builder = UserBehaviorBuilder().apply {
            this.operation = operation
            this.pageType = pageType
            this.pageSection = pageSection
            this.targetType = targetType
            this.data = data
            // fullSessionId comes from info.usage_id and defaults to 0.
            this.fullSessionId = ubtUsageId
            this.source = source
            this.trackerId = trackerId
            this.positionId = positionId
            this.targetProperty = targetProperty
            // The top-level timestamp becomes clientTs.
            this.clientTs = timestamp
            this.targetTypeExt = targetTypeExt
            this.targetPropertyExt = targetPropertyExt
            this.beGroupIds = beGroupId
        }

        //convert to ubtEventModel
        return UbtEventModel(builder)
    }
}
