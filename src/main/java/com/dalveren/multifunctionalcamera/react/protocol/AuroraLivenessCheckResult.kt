/*
 * Builds the event payloads that the aurora liveness check sends to JavaScript. Each result pairs
 * an integer type code with a nested data object. getWritableMap places the data's own map under
 * "data" next to "type". Every nested data class writes its fields into a flat map with fixed
 * keys. The companion factories pick the type code and data class together, so a code always
 * arrives with the data shape it names.
 */
package com.dalveren.multifunctionalcamera.react.protocol

import com.facebook.react.bridge.Arguments
import com.facebook.react.bridge.WritableMap
import com.dalveren.react.sdk.view.protocol.WritableResult

/**
 * T is bounded by WritableResult so the outer getWritableMap can call data.getWritableMap() for
 * any payload kind.
 */
class AuroraLivenessCheckResult<T : WritableResult>(val type: Int, val data: T) : WritableResult {
    class OnStateChangedData(private val state: Int) : WritableResult {
        override fun getWritableMap(): WritableMap {
            return Arguments.createMap().apply {
                this.putInt("state", state)
            }
        }
    }

    class OnSaveImageData(private val uri: String) : WritableResult {
        override fun getWritableMap(): WritableMap {
            return Arguments.createMap().apply {
                this.putString("uri", uri)
            }
        }
    }

    class OnGeneratedUUIDData(private val uuid: String) : WritableResult {
        override fun getWritableMap(): WritableMap {
            return Arguments.createMap().apply {
                this.putString("uuid", uuid)
            }
        }
    }

    /**
     * The map carries both keys, so a receiver of a result gets the uuid without matching it to an
     * earlier OnGeneratedUUIDData event.
     */
    class OnResultData(private val result: Int, private val uuid: String) : WritableResult {
        override fun getWritableMap(): WritableMap {
            return Arguments.createMap().apply {
                this.putInt("result", result)
                this.putString("uuid", uuid)
            }
        }
    }

    class OnColorChangedData(private val color: Int) : WritableResult {
        override fun getWritableMap(): WritableMap {
            return Arguments.createMap().apply {
                this.putInt("color", color)
            }
        }
    }

    /**
     * Writes both uri and filename.
     */
    class OnSaveDebugFileData(private val uri: String, val filename: String) : WritableResult {
        override fun getWritableMap(): WritableMap {
            return Arguments.createMap().apply {
                this.putString("uri", uri)
                this.putString("filename", filename)
            }
        }
    }

    class OnNativeLogData(private val str: String) : WritableResult {
        override fun getWritableMap(): WritableMap {
            return Arguments.createMap().apply {
                this.putString("str", str)
            }
        }
    }

    /**
     * For example, forResult(1, "abc") produces {type: 3, data: {result: 1, uuid: "abc"}}, and
     * forColorChanged(5) produces {type: 4, data: {color: 5}}.
     */
    override fun getWritableMap(): WritableMap {
        return Arguments.createMap().apply {
            this.putInt("type", type)
            this.putMap("data", data.getWritableMap())
        }
    }

    /**
     * The codes 0 to 6 are the only field in the map that tells the data shapes apart, so each
     * must stay distinct.
     */
    companion object {
        private const val TYPE_STATE_CHANGED = 0
        private const val TYPE_SAVE_IMAGE = 1
        private const val TYPE_GENERATE_UUID = 2
        private const val TYPE_RESULT = 3
        private const val TYPE_COLOR_CHANGED = 4
        private const val TYPE_DEBUG_FILE_SAVED = 5
        private const val TYPE_NATIVE_LOG = 6

        /**
         * Each factory fixes both halves; for example, forStateChanged(2) gives type 0 with data
         * {state: 2}.
         */
        fun forStateChanged(state: Int) = AuroraLivenessCheckResult(
            TYPE_STATE_CHANGED,
            OnStateChangedData(state)
        )

        fun forSaveImage(uri: String) = AuroraLivenessCheckResult(
            TYPE_SAVE_IMAGE,
            OnSaveImageData(uri)
        )

        fun forGenerateUUID(uuid: String) = AuroraLivenessCheckResult(
            TYPE_GENERATE_UUID,
            OnGeneratedUUIDData(uuid)
        )

        fun forResult(result: Int, uuid: String) = AuroraLivenessCheckResult(
            TYPE_RESULT,
            OnResultData(result, uuid)
        )

        fun forColorChanged(color: Int) = AuroraLivenessCheckResult(
            TYPE_COLOR_CHANGED,
            OnColorChangedData(color)
        )

        fun forDebugFileSaved(uri: String, filename: String) = AuroraLivenessCheckResult(
            TYPE_DEBUG_FILE_SAVED,
            OnSaveDebugFileData(uri, filename)
        )

        /**
         * Sends a native log string to JS as type 6 under the key "str".
         */
        fun forNativeLog(str: String) = AuroraLivenessCheckResult(
            TYPE_NATIVE_LOG,
            OnNativeLogData(str)
        )
    }
}
