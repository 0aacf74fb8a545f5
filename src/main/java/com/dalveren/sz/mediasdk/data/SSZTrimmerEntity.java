package com.dalveren.sz.mediasdk.data;

import com.dalveren.sz.mediasdk.trim.data.TrimVideoParams;

import java.io.Serializable;

/**
 * The trimmer's state of a media.
 */
public class SSZTrimmerEntity implements Serializable {
    private TrimVideoParams trimVideoParams;

    public TrimVideoParams getTrimVideoParams() {
        return trimVideoParams;
    }

    public void setTrimVideoParams(TrimVideoParams trimVideoParams) {
        this.trimVideoParams = trimVideoParams;
    }
}
