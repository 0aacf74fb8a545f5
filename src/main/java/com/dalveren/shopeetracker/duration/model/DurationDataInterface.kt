/*
 * Declares the nullable property maps that page start and update models supply.
 */
package com.dalveren.shopeetracker.duration.model

/**
 * duration关键数据
 */
internal interface DurationDataInterface {
    val targetProperty: Map<String, Any?>?
    val targetPropertyExt: Map<String, Any?>?
}
