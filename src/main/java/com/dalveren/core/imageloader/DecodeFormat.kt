/*
 * The two bitmap decode formats: 4-byte ARGB_8888 or 2-byte RGB_565 pixels.
 */
package com.dalveren.core.imageloader

enum class DecodeFormat {
    PREFER_ARGB_8888,
    PREFER_RGB_565
}
