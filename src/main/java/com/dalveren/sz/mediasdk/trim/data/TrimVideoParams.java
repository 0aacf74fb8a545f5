package com.dalveren.sz.mediasdk.trim.data;

import android.graphics.RectF;

import java.io.Serializable;

/**
 * The shortest and longest a trimmed video may be, the range it may be trimmed in and the part
 * chosen, in milliseconds.
 */
public class TrimVideoParams implements Serializable, Cloneable {
    private int trimMinTime;
    private int trimMaxTime;
    private long leftRange;
    private long rightRange;
    private long chooseLeftTime;
    private long chooseRightTime;
    /** Whether the user moved the trim thumbs, so the chosen part is the effective duration. */
    private boolean isMoveThumb;
    /** The trim bar's next button text and its close icon. */
    private String buttonContent;
    private int leftResId;
    /** The page's title, the video, its job and size, a stitch's id and whether it plays muted. */
    private String title;
    private String stitchId;
    private String videoPath;
    private String jobId;
    private int width;
    private int height;
    private boolean mute;
    /** The handles' places (0–1) and the frame strip's scroll, kept to restore a trim. */
    private double normalizedMinValue;
    private double normalizedMaxValue = 1d;
    private double normalizedLineValue;
    private float scrollX;
    private int scrollPosition;
    private int offset;
    private transient RectF visualCropRect;

    public String getButtonContent() {
        return buttonContent;
    }

    public void setButtonContent(String buttonContent) {
        this.buttonContent = buttonContent;
    }

    public int getLeftResId() {
        return leftResId;
    }

    public void setLeftResId(int leftResId) {
        this.leftResId = leftResId;
    }

    public boolean isMoveThumb() {
        return isMoveThumb;
    }

    public void setMoveThumb(boolean moveThumb) {
        isMoveThumb = moveThumb;
    }

    public long getLeftRange() {
        return leftRange;
    }

    public void setLeftRange(long leftRange) {
        this.leftRange = leftRange;
    }

    public long getRightRange() {
        return rightRange;
    }

    public void setRightRange(long rightRange) {
        this.rightRange = rightRange;
    }

    public long getChooseLeftTime() {
        return chooseLeftTime;
    }

    public void setChooseLeftTime(long chooseLeftTime) {
        this.chooseLeftTime = chooseLeftTime;
    }

    /** The length of the chosen part of the video, in ms. */
    public long getDuration() {
        return chooseRightTime - chooseLeftTime;
    }

    public long getChooseRightTime() {
        return chooseRightTime;
    }

    public void setChooseRightTime(long chooseRightTime) {
        this.chooseRightTime = chooseRightTime;
    }

    public int getTrimMinTime() {
        return trimMinTime;
    }

    public void setTrimMinTime(int trimMinTime) {
        this.trimMinTime = trimMinTime;
    }

    public int getTrimMaxTime() {
        return trimMaxTime;
    }

    public void setTrimMaxTime(int trimMaxTime) {
        this.trimMaxTime = trimMaxTime;
    }

    public String getTitle() {
        return title;
    }

    public String getStitchId() {
        return stitchId;
    }

    public String getVideoPath() {
        return videoPath;
    }

    public void setVideoPath(String videoPath) {
        this.videoPath = videoPath;
    }

    public String getJobId() {
        return jobId;
    }

    public void setJobId(String jobId) {
        this.jobId = jobId;
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public boolean isMute() {
        return mute;
    }

    public void setMute(boolean mute) {
        this.mute = mute;
    }

    public double getNormalizedMinValue() {
        return normalizedMinValue;
    }

    public double getNormalizedLineValue() {
        return normalizedLineValue;
    }

    public void setNormalizedLineValue(double normalizedLineValue) {
        this.normalizedLineValue = normalizedLineValue;
    }

    public void setNormalizedMinValue(double normalizedMinValue) {
        this.normalizedMinValue = normalizedMinValue;
    }

    public double getNormalizedMaxValue() {
        return normalizedMaxValue;
    }

    public void setNormalizedMaxValue(double normalizedMaxValue) {
        this.normalizedMaxValue = normalizedMaxValue;
    }

    public float getScrollX() {
        return scrollX;
    }

    public void setScrollX(float scrollX) {
        this.scrollX = scrollX;
    }

    public int getScrollPosition() {
        return scrollPosition;
    }

    public void setScrollPosition(int scrollPosition) {
        this.scrollPosition = scrollPosition;
    }

    public int getOffset() {
        return offset;
    }

    public void setOffset(int offset) {
        this.offset = offset;
    }

    public RectF getVisualCropRect() {
        return visualCropRect;
    }

    /** A copy of these params (the crop rect is shared). */
    @Override
    public TrimVideoParams clone() throws CloneNotSupportedException {
        return (TrimVideoParams) super.clone();
    }
}
