package com.dalveren.sz.mediasdk.sticker.framwork.stickerpicker;

import com.dalveren.sz.mediasdk.sticker.StickerType;

import java.io.Serializable;
import java.util.Objects;

/**
 * One sticker of the sticker picker: its image (a url, or a local file for an uploaded one), its
 * kind, its place in its tab, and for an effect text the zip of its resources. Two icons are the
 * same sticker when their id, image and file match.
 */
public class StickerIcon implements Serializable {
    public String imageId = "";
    public String stickIconUrl = "";
    public String path;
    public StickerType stickerType = StickerType.Image;
    public int index;
    public SSZStickerTabInfo tabInfo;
    public boolean useRemoveBg;
    /** Upload state of a live sticker (4 uploaded, 11 stored, 12 from the server, 13 failed). */
    public int state;
    public boolean needUpload;
    /** Picked from the live upload tab. */
    public boolean isUploadSticker;
    public String objectId;
    public int stickerIconDrawable;
    public boolean defaultText;
    public String stickerName;
    public String resZipUrl;
    public String resZipMd5;
    public String resLocalPath;
    public boolean resHasDownloaded;
    /** The size a picked upload sticker takes on the page: 540 over its longer side. */
    public float scale;

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof StickerIcon)) {
            return false;
        }
        StickerIcon other = (StickerIcon) o;
        return Objects.equals(imageId, other.imageId) && Objects.equals(stickIconUrl, other.stickIconUrl)
                && Objects.equals(path, other.path);
    }

    @Override
    public int hashCode() {
        return Objects.hash(imageId, stickIconUrl, path);
    }
}
