/*
 * Integer constants that select how drawText paints the text background.
 */
package com.dalveren.glyph;

import androidx.annotation.Keep;

@Keep
public @interface BackgroundStyle {

    int NONE = 0;

    int REGION = 1;

    int RECT = 2;

    int SEMICIRCLE = 3;
}
