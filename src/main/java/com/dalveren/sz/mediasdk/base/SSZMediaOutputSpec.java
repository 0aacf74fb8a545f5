/*
 * Mutable width and height pair for an output size, stored without checks.
 */
package com.dalveren.sz.mediasdk.base;

import androidx.annotation.Keep;

@Keep
public class SSZMediaOutputSpec {
    /**
     * Both dimensions stay 0 until they are set.
     */
    public SSZMediaOutputSpec() {
    }

    /**
     * Width is the first argument and height the second.
     */
    public SSZMediaOutputSpec(int width, int height) {
        this.outputWidth = width;
        this.outputHeight = height;
    }

    private int outputWidth;
    private int outputHeight;

    public int getOutputHeight() {
        return outputHeight;
    }

    public int getOutputWidth() {
        return outputWidth;
    }

    public void setOutputHeight(int height) {
        this.outputHeight = height;
    }

    public void setOutputWidth(int width) {
        this.outputWidth = width;
    }
}
