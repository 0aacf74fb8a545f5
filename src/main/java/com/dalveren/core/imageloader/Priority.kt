/*
 * Four request priority levels; RequestManager assigns LOW to download-only requests.
 */
package com.dalveren.core.imageloader

enum class Priority {
    IMMEDIATE, HIGH, NORMAL, LOW
}
