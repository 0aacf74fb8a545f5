/*
 * A kept bean holding two ints, a and i; the lag check reads a as its low-frame-rate threshold.
 */
package com.dalveren.livetechsdk.trackreport.config;

import androidx.annotation.Keep;

import com.dalveren.sdk.bean.BaseBean;

@Keep
public class LowFpsNew extends BaseBean {
    private int a;
    private int i;

    public int getA() {
        return a;
    }

    public int getI() {
        return i;
    }

    public void setA(int a) {
        this.a = a;
    }

    public void setI(int i) {
        this.i = i;
    }
}
