/*
 * Adds an image's URL, pixel size, a position and a background-removal flag to the base type and
 * id, all set once by the single constructor.
 */
package com.dalveren.sz.mediasdk.sticker.framwork.model;

import androidx.annotation.Keep;

@Keep
public class ImageStickerCreateDto extends BaseStickerCreateDto {
    public int pixelWidth;
    public int pixelHeight;
    public String imageUrl;
    public int position;
    public boolean useRemoveBg;

    /**
     * Arguments differ in order from the fields: image comes before stickerId, and w and h fill
     * pixelWidth and pixelHeight.
     */
    public ImageStickerCreateDto(int type, String image, String stickerId, int w, int h, int position, boolean useRemoveBg) {
        super(type);
        id = stickerId;
        imageUrl = image;
        pixelWidth = w;
        pixelHeight = h;
        this.position = position;
        this.useRemoveBg = useRemoveBg;
    }
}
