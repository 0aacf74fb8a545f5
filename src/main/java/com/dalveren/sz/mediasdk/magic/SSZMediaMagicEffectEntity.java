package com.dalveren.sz.mediasdk.magic;

import com.dalveren.sz.mediasdk.config.SSZMediaMagicModel;
import com.dalveren.sz.mediasdk.data.SSZMediaGalleryBgInfo;

import java.io.Serializable;

/**
 * The magic effect applied to an edited media: its model and, for a magic with a background from
 * the album, the picked background.
 */
public class SSZMediaMagicEffectEntity implements Serializable {
    private SSZMediaMagicModel mediaMagicModel;
    private SSZMediaGalleryBgInfo mediaGalleryBgInfo;

    public SSZMediaMagicModel getMediaMagicModel() {
        return mediaMagicModel;
    }

    public SSZMediaGalleryBgInfo getMediaGalleryBgInfo() {
        return mediaGalleryBgInfo;
    }
}
