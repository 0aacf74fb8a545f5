/*
 * Builds event messages for the React Native side: each message is a map with an integer type and
 * a nested data map. The outer class holds the type code and a payload, and getWritableMap nests
 * the payload's own map under data. Each nested class writes the fields of one event kind, and the
 * companion factories pair each type code with its matching payload class.
 */
package com.dalveren.multifunctionalcamera.react.protocol

import com.facebook.react.bridge.Arguments
import com.facebook.react.bridge.WritableMap
import com.dalveren.react.sdk.view.protocol.WritableResult

class StillLivenessCheckResult<T : WritableResult>(
    val type: Int,
    val data: T
) : WritableResult {

    /**
     * Example: forResult(1, "a") yields {type: 3, data: {result: 1, uuid: "a"}}.
     */
    override fun getWritableMap(): WritableMap = Arguments.createMap().apply {
        putInt("type", type)
        putMap("data", data.getWritableMap())
    }


    class OnSaveDebugFileData(
        private val uri: String,
        val filename: String
    ) : WritableResult {
        override fun getWritableMap(): WritableMap = Arguments.createMap().apply {
            putString("uri", uri)
            putString("filename", filename)
        }
    }

    class OnSaveImageData(private val uri: String) : WritableResult {
        override fun getWritableMap(): WritableMap = Arguments.createMap().apply {
            putString("uri", uri)
        }
    }

    /**
     * result and uuid go out as separate keys side by side in data; result is passed through as an
     * int with no checks.
     */
    class OnResultData(
        private val result: Int,
        private val uuid: String
    ) : WritableResult {
        override fun getWritableMap(): WritableMap = Arguments.createMap().apply {
            putInt("result", result)
            putString("uuid", uuid)
        }
    }

    class OnNativeLogData(private val str: String) : WritableResult {
        override fun getWritableMap(): WritableMap = Arguments.createMap().apply {
            putString("str", str)
        }
    }

    class OnGeneratedUUIDData(private val uuid: String) : WritableResult {
        override fun getWritableMap(): WritableMap = Arguments.createMap().apply {
            putString("uuid", uuid)
        }
    }

    class OnStateChangedData(private val state: Int) : WritableResult {
        override fun getWritableMap(): WritableMap = Arguments.createMap().apply {
            putInt("state", state)
        }
    }

    companion object {
        /**
         * The codes are private, so outside code gets them only by way of the factories, which fix
         * each code to one payload kind.
         */
        private const val TYPE_STATE_CHANGED = 0
        private const val TYPE_SAVE_IMAGE = 1
        private const val TYPE_GENERATE_UUID = 2
        private const val TYPE_RESULT = 3
        private const val TYPE_DEBUG_FILE_SAVED = 5
        private const val TYPE_NATIVE_LOG = 6

        /**
         * Each factory returns a StillLivenessCheckResult typed by its payload class, so callers
         * can still read data as that concrete class.
         */
        fun forDebugFileSaved(uri: String, filename: String) =
            StillLivenessCheckResult(TYPE_DEBUG_FILE_SAVED, OnSaveDebugFileData(uri, filename))

        fun forSaveImage(uri: String) =
            StillLivenessCheckResult(TYPE_SAVE_IMAGE, OnSaveImageData(uri))

        fun forResult(result: Int, uuid: String) =
            StillLivenessCheckResult(TYPE_RESULT, OnResultData(result, uuid))

        fun forNativeLog(str: String) =
            StillLivenessCheckResult(TYPE_NATIVE_LOG, OnNativeLogData(str))

        fun forGenerateUUID(uuid: String) =
            StillLivenessCheckResult(TYPE_GENERATE_UUID, OnGeneratedUUIDData(uuid))

        fun forStateChanged(state: Int) =
            StillLivenessCheckResult(TYPE_STATE_CHANGED, OnStateChangedData(state))
    }
}
