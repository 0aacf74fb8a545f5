package com.dalveren.sz.mediasdk.config;

import androidx.annotation.Keep;

/**
 * A piece of music of the music lists (recent music, search results); the first commit reads no
 * field of it.
 */
@Keep
public class SSZMediaMusicModel {
}
