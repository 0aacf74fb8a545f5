package com.dalveren.sz.mediasdk.data;

import com.dalveren.sz.mediasdk.media.SSZLocalMedia;

import java.io.Serializable;

/**
 * A background picked from the gallery strip for a magic effect: the media of the strip's type
 * (1 photo, 2 video) and, for a video, the trimmer's result.
 */
public class SSZMediaGalleryBgInfo implements Serializable {
    private final int mediaType;
    private SSZLocalMedia localMedia;
    private SSZTrimmerEntity trimmerEntity;

    public SSZMediaGalleryBgInfo(int mediaType) {
        this.mediaType = mediaType;
    }

    public int getMediaType() {
        return mediaType;
    }

    public SSZLocalMedia getLocalMedia() {
        return localMedia;
    }

    public void setLocalMedia(SSZLocalMedia localMedia) {
        this.localMedia = localMedia;
    }

    public SSZTrimmerEntity getTrimmerEntity() {
        return trimmerEntity;
    }

    public void setTrimmerEntity(SSZTrimmerEntity trimmerEntity) {
        this.trimmerEntity = trimmerEntity;
    }
}
