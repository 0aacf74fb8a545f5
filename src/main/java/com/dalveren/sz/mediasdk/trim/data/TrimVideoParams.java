package com.dalveren.sz.mediasdk.trim.data;

import java.io.Serializable;

/**
 * The shortest and longest a trimmed video may be, the range it may be trimmed in and the part
 * chosen, in milliseconds.
 */
public class TrimVideoParams implements Serializable {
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
}
