/*
 * Holds the launch report fields: an event type defaulting to 1009, a report source starting at -1
 * and a map of running tasks. A shared recorder writes attribute flags into maps the caller owns.
 */
package com.dalveren.luban.module.launch.data

import com.dalveren.luban.common.utils.attribute.AttributeValue
import com.dalveren.luban.common.utils.lazy.LazyUtils.createLazy

data class LaunchInfo(val eventType: Int = 1009) {

    companion object {
        private const val TAG = "LAUNCH_LaunchInfo"
        /**
         * Built through createLazy and kept in the companion, so all LaunchInfo instances share
         * one recorder.
         */
        val builder by createLazy { AttributeRecorder() }
    }

    var reportSource = -1

    var runningTask: Map<String, Int> = mapOf()

    class AttributeRecorder {
        fun putAttributeValue(map: MutableMap<String, Int>, key: String, value: Int) {
            kotlin.runCatching {
                // Only the two AttributeValue codes are stored. Any other value leaves the map
                // unchanged, and exceptions are swallowed.
                when (value) {
                    AttributeValue.ISATTRIBUTE.value -> map[key] = AttributeValue.ISATTRIBUTE.value
                    AttributeValue.NOTATTRIBUTE.value -> map[key] = AttributeValue.NOTATTRIBUTE.value
                }
            }
        }

        fun putBooleanAttribute(map: MutableMap<String, Int>, key: String, attribute: Boolean) {
            kotlin.runCatching {
                when (attribute) {
                    true -> map[key] = AttributeValue.ISATTRIBUTE.value
                    false -> map[key] = AttributeValue.NOTATTRIBUTE.value
                }
            }
        }
    }
}
