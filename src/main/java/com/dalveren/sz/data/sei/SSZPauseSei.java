/*
 * Serializable holder for an SEI type and event; @Keep stops code shrinking from removing or
 * renaming it.
 */
package com.dalveren.sz.data.sei;

import androidx.annotation.Keep;

import java.io.Serializable;

@Keep
public class SSZPauseSei implements Serializable {

    //sei类型
    private int type;
    //sei事件
    private int event;

    /**
     * Sets both fields back to 0, the same values a new instance starts with.
     */
    public void reset() {
        type = 0;
        event = 0;
    }

    public int getEvent() {
        return event;
    }

    public int getType() {
        return type;
    }

    public void setEvent(int event) {
        this.event = event;
    }

    public void setType(int type) {
        this.type = type;
    }
}
