/*
 * Three image scale options. Their declared order fixes their ordinals at 0, 1 and 2.
 */
package com.dalveren.core.imageloader

enum class ImageScaleType {
    CENTER_INSIDE,
    CENTER_CROP, FIT_CENTER
}
