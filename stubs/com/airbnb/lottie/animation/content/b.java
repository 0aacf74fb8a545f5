/*
 * Stand-in for an obfuscated holder of the player SDK (no class of this name in Lottie): the media
 * source a shared player held before a business player attached.
 */
package com.airbnb.lottie.animation.content;

import com.dalveren.sz.mediasdk.mediautils.bean.media.MediaSource;

public final class b {
    public final MediaSource source;

    public b(MediaSource source) {
        this.source = source;
    }
}
