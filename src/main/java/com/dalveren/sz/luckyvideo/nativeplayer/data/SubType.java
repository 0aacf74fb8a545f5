/*
 * Names five sub-kinds of item; @Keep stops code shrinking from removing or renaming them.
 */
package com.dalveren.sz.luckyvideo.nativeplayer.data;

import androidx.annotation.Keep;

@Keep
public enum SubType {
    video,
    live,
    collection,
    discover,
    survey
}
