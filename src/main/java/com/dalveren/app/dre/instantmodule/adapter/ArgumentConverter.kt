package com.dalveren.app.dre.instantmodule.adapter

import com.dalveren.leego.js.core.engine.binding.DREArray
import com.dalveren.leego.js.core.engine.binding.DREMap
import com.facebook.react.bridge.JavaOnlyArray
import com.facebook.react.bridge.JavaOnlyMap

/**
 * A page's argument as React's modules take it: objects and arrays as React's maps and arrays,
 * nested ones alike; strings, numbers and booleans as they are.
 */
object ArgumentConverter {
    @JvmStatic
    fun convert(value: Any?): Any? = when (value) {
        is DREMap -> JavaOnlyMap.from(value.mapValues { convert(it.value) })
        is DREArray -> JavaOnlyArray.from(value.map { convert(it) })
        else -> value
    }
}
