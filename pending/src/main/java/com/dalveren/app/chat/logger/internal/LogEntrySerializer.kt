/*
 * Converts a log entry to a JSON object holding its id and a message built from its prefix and
 * referenced text.
 */
package com.dalveren.app.chat.logger.internal

import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonSerializationContext
import com.google.gson.JsonSerializer
import java.lang.reflect.Type

class LogEntrySerializer : JsonSerializer<LogEntry> {
    @Suppress("ComplexMethod")
    override fun serialize(src: LogEntry, typeOfSrc: Type, context: JsonSerializationContext): JsonElement {
        val jsonObj = JsonObject()

        val logEntry = src

        jsonObj.p("id", logEntry.id)

        val message = StringBuilder()
            .append(logEntry.prefix)
            .append(logEntry.messageRef?.get()?.text ?: "")
            .toString()

        // If the reference or its text is null, only the prefix remains; an empty result leaves
        // out the message key.
        if (message.isNotEmpty()) {
            jsonObj.addProperty("message", message)
        }

        return jsonObj
    }
}
