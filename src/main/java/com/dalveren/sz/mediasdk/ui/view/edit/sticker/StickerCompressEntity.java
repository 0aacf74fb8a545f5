/*
 * Holds one rendered sticker's record: its image file, timing, text settings and its place in the
 * video. StickerCompressTask.place fills it from a StickerVm and the edit layer, then calls
 * calculationPoints to turn pivot, size, scale and angle into four corner coordinates. extraInfo
 * is transient, so it is not written when the object is serialized and comes back null after
 * reading.
 */
package com.dalveren.sz.mediasdk.ui.view.edit.sticker;

import com.dalveren.sz.mediasdk.trim.data.TrimVideoParams;
import com.dalveren.sz.mediasdk.sticker.framwork.model.StickerVm;
import com.dalveren.videorecorder.videoengine.renderable.SSZCrossPlatformExtraInfo;

import java.io.Serializable;

/**
 * A sticker of the rendered media, as it is kept with the media's model.
 */
public class StickerCompressEntity implements Serializable {
    /**
     * The live sticker this record was made from; place sets it again each time it fills the
     * record.
     */
    private StickerVm stickerVm;
    private TrimVideoParams stickerTrimParams;
    private String path;
    private boolean isGif;
    private long startTime;
    private long endTime;
    private int isUseEffectiveDuration;
    /**
     * Fractions of the parent's width and height: 0.5 and 0.5 put the sticker's centre in the
     * middle of the video.
     */
    private float pivotCenterXPos;
    private float pivotCenterYPos;
    /**
     * Multiplies the sticker's width and height before the corners are worked out.
     */
    private float scale;
    /**
     * Degrees about the sticker's centre; with y growing downward, a positive angle turns the
     * corners clockwise.
     */
    private int rotate;
    /**
     * The video area's size in pixels, from the edit layer's container; the pivot fractions are
     * multiplied by it.
     */
    private int videoParentWidth;
    private int videoParentHeight;
    /**
     * The view's measured size before scale; a size of 0 puts all four corners on the centre.
     */
    private int stickerWidth;
    private int stickerHeight;
    /** The four corners of the placed sticker in the video's pixels, made by calculationPoints. */
    private float[] points;
    private String stickerId;
    private String text;
    private int textFont;
    private String textColor;
    private String fontType;
    /**
     * Copied from the StickerVm by place, together with rotateTime, resizeTime and accumulate.
     */
    private int moveTime;
    private int rotateTime;
    private int resizeTime;
    private int accumulate;
    /**
     * Not serialized; a record read back from its serialized form has no extra info.
     */
    private transient SSZCrossPlatformExtraInfo extraInfo;

    /**
     * Every field keeps its default, so points stays null until calculationPoints runs.
     */
    public StickerCompressEntity() {
    }

    /** path: the sticker's cover image (a GIF's file for GIF stickers). */
    public StickerCompressEntity(String path) {
        this.path = path;
    }

    /**
     * The corners of the sticker (its size, scaled and turned by rotate degrees about its centre, placed at
     * the pivot fractions of the video's parent), clockwise from the top left.
     */
    public void calculationPoints() {
        // Centre in pixels: a 1000x500 parent with pivots of 0.5 gives cx 500 and cy 250.
        float cx = pivotCenterXPos * videoParentWidth;
        float cy = pivotCenterYPos * videoParentHeight;
        // Half sizes after scale: a 200x100 view at scale 1 gives hw 100 and hh 50.
        float hw = stickerWidth * scale / 2f;
        float hh = stickerHeight * scale / 2f;
        // Math.cos and Math.sin take radians; at 90 degrees the cosine is a tiny nonzero double,
        // so corners carry rounding error.
        double rad = Math.toRadians(rotate);
        float cos = (float) Math.cos(rad);
        float sin = (float) Math.sin(rad);
        // Offsets from the centre as x,y pairs, in the order top left, top right, bottom right,
        // bottom left.
        float[] corners = {-hw, -hh, hw, -hh, hw, hh, -hw, hh};
        // Each call makes a new array rather than writing into the old one.
        points = new float[8];
        for (int i = 0; i < 8; i += 2) {
            // Each offset is rotated, then moved to the centre. With the numbers above and rotate
            // 0, this gives 400,200, 600,200, 600,300 and 400,300; at 90 degrees the top left
            // corner lands near 550,150.
            points[i] = cx + corners[i] * cos - corners[i + 1] * sin;
            points[i + 1] = cy + corners[i] * sin + corners[i + 1] * cos;
        }
    }

    public String getPath() { return path; }
    public void setPath(String path) { this.path = path; }
    public boolean isGif() { return isGif; }
    public void setGif(boolean gif) { isGif = gif; }
    public long getStartTime() { return startTime; }
    public void setStartTime(long startTime) { this.startTime = startTime; }
    public long getEndTime() { return endTime; }
    public void setEndTime(long endTime) { this.endTime = endTime; }
    public int isUseEffectiveDuration() { return isUseEffectiveDuration; }
    public void setUseEffectiveDuration(int useEffectiveDuration) { isUseEffectiveDuration = useEffectiveDuration; }
    public float getPivotCenterXPos() { return pivotCenterXPos; }
    public void setPivotCenterXPos(float pivotCenterXPos) { this.pivotCenterXPos = pivotCenterXPos; }
    public float getPivotCenterYPos() { return pivotCenterYPos; }
    public void setPivotCenterYPos(float pivotCenterYPos) { this.pivotCenterYPos = pivotCenterYPos; }
    public float getScale() { return scale; }
    public void setScale(float scale) { this.scale = scale; }
    public int getRotate() { return rotate; }
    public void setRotate(int rotate) { this.rotate = rotate; }
    public int getVideoParentWidth() { return videoParentWidth; }
    public void setVideoParentWidth(int videoParentWidth) { this.videoParentWidth = videoParentWidth; }
    public int getVideoParentHeight() { return videoParentHeight; }
    public void setVideoParentHeight(int videoParentHeight) { this.videoParentHeight = videoParentHeight; }
    public int getStickerWidth() { return stickerWidth; }
    public void setStickerWidth(int stickerWidth) { this.stickerWidth = stickerWidth; }
    public int getStickerHeight() { return stickerHeight; }
    public void setStickerHeight(int stickerHeight) { this.stickerHeight = stickerHeight; }
    public String getStickerId() { return stickerId; }
    public void setStickerId(String stickerId) { this.stickerId = stickerId; }
    public String getText() { return text; }
    public void setText(String text) { this.text = text; }
    public int getTextFont() { return textFont; }
    public void setTextFont(int textFont) { this.textFont = textFont; }
    public String getTextColor() { return textColor; }
    public void setTextColor(String textColor) { this.textColor = textColor; }
    public String getFontType() { return fontType; }
    public void setFontType(String fontType) { this.fontType = fontType; }
    public int getMoveTime() { return moveTime; }
    public void setMoveTime(int moveTime) { this.moveTime = moveTime; }
    public int getRotateTime() { return rotateTime; }
    public void setRotateTime(int rotateTime) { this.rotateTime = rotateTime; }
    public int getResizeTime() { return resizeTime; }
    public void setResizeTime(int resizeTime) { this.resizeTime = resizeTime; }
    public int getAccumulate() { return accumulate; }
    public void setAccumulate(int accumulate) { this.accumulate = accumulate; }
    public SSZCrossPlatformExtraInfo getExtraInfo() { return extraInfo; }
    public void setExtraInfo(SSZCrossPlatformExtraInfo extraInfo) { this.extraInfo = extraInfo; }

    public TrimVideoParams getStickerTrimParams() {
        return stickerTrimParams;
    }

    public void setStickerTrimParams(TrimVideoParams stickerTrimParams) {
        this.stickerTrimParams = stickerTrimParams;
    }

    public StickerVm getStickerVm() {
        return stickerVm;
    }

    public void setStickerVm(StickerVm stickerVm) {
        this.stickerVm = stickerVm;
    }
}
