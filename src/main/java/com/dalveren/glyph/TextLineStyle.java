/*
 * Integer codes for line decoration styles: none, single, thick and double.
 */
package com.dalveren.glyph;

import androidx.annotation.Keep;

@Keep
public @interface TextLineStyle {

    int NONE = 0;

    int SINGLE = 1;

    int THICK = 2;

    int DOUBLE = 3;
}
