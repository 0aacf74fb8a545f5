package com.dalveren.sz.mediasdk.trim.data;

import java.io.Serializable;

/**
 * The shortest and longest a trimmed video may be, in milliseconds.
 */
public class TrimVideoParams implements Serializable {
    private int trimMinTime;
    private int trimMaxTime;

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
