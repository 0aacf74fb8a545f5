/*
 * Maps between the cache tables and their models. Events are stored as their raw JSON with a type.
 * Durations are stored with their timing columns, and their database model is serialized by the
 * shared Gson. Each write stamps CREATED_AT with the current time in milliseconds and leaves ID
 * for SQLite to assign.
 */
package com.dalveren.shopeetracker.eventhandler.cache

import android.content.ContentValues
import android.database.Cursor
import com.dalveren.shopeetracker.duration.model.DurationDatabaseModel
import com.dalveren.shopeetracker.duration.model.DurationModel
import com.dalveren.shopeetracker.utils.GsonUtils

/**
 * Turns cached events and durations into database rows and back (tables "event" and "duration").
 */
internal object CacheHelper {
    fun convert(type: Int, json: String): ContentValues = ContentValues().apply {
        put("CREATED_AT", System.currentTimeMillis())
        put("VALUE", json)
        put("TYPE", type)
    }

    /**
     * Columns are looked up by name, so the cursor must select ID, CREATED_AT, VALUE and TYPE; a
     * missing one throws IllegalArgumentException.
     */
    fun convert(cursor: Cursor): CacheModel = CacheModel(
        cursor.getLong(cursor.getColumnIndexOrThrow("ID")),
        cursor.getLong(cursor.getColumnIndexOrThrow("CREATED_AT")),
        cursor.getString(cursor.getColumnIndexOrThrow("VALUE")),
        cursor.getInt(cursor.getColumnIndexOrThrow("TYPE"))
    )

    fun convert(model: DurationModel): ContentValues = ContentValues().apply {
        put("UID", model.uid)
        put("CREATED_AT", System.currentTimeMillis())
        put("START_TIME", model.startTime)
        put("DURATION", model.durationTime)
        put("TYPE", model.type)
        put("VALUE", GsonUtils.toJson(model.databaseModel, false))
    }

    /**
     * VALUE is parsed back into a DurationDatabaseModel, and malformed JSON there throws from
     * Gson.
     */
    fun convertToDuration(cursor: Cursor): DurationModel = DurationModel(
        type = cursor.getInt(cursor.getColumnIndexOrThrow("TYPE")),
        uid = cursor.getString(cursor.getColumnIndexOrThrow("UID")),
        databaseModel = GsonUtils.gson.fromJson(
            cursor.getString(cursor.getColumnIndexOrThrow("VALUE")), DurationDatabaseModel::class.java
        ),
        startTime = cursor.getLong(cursor.getColumnIndexOrThrow("START_TIME")),
        durationTime = cursor.getLong(cursor.getColumnIndexOrThrow("DURATION"))
    )
}
