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
    // Set on a range just made for a sticker, whose trim frame the playhead moves to.
    private boolean moveThumb;

    public boolean isMoveThumb() {
        return moveThumb;
    }

    public void setMoveThumb(boolean moveThumb) {
        this.moveThumb = moveThumb;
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
