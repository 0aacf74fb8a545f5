package com.dalveren.core.imageloader.transformation

/**
 * A transformation applied to a loaded bitmap.
 */
abstract class BitmapTransformation
