/*
 * Integer codes for the pixel layouts carried in image results.
 */
package com.dalveren.glyph;

import androidx.annotation.Keep;

@Keep
public @interface PixelFormat {

    int UNKNOWN = -1;

    int GRAY = 0;

    int RGBA = 1;

    int ARGB = 2;

    int BGRA = 3;

    int ABGR = 4;
}
