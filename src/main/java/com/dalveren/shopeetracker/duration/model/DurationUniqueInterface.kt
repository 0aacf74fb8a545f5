/*
 * Supplies the page ID that start, end and update models share.
 */
package com.dalveren.shopeetracker.duration.model

/**
 * duration唯一ID，用以匹配
 */
internal interface DurationUniqueInterface {
    val pageId: String
}
