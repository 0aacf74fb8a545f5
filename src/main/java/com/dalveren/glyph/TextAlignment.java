/*
 * Integer codes for left, center and right text alignment.
 */
package com.dalveren.glyph;

import androidx.annotation.Keep;

@Keep
public @interface TextAlignment {

    int LEFT = 0;

    int CENTER = 1;

    int RIGHT = 2;
}
