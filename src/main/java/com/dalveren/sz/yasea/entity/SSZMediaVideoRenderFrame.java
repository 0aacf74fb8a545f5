package com.dalveren.sz.yasea.entity;

/**
 * One camera preview frame for a source to render: its YUV bytes in the camera's preview format
 * (an {@code ImageFormat} value), size, the camera's turn in degrees and its side.
 */
public class SSZMediaVideoRenderFrame {
    private final byte[] yuvData;
    private final int width;
    private final int height;
    private final int yuvDataFmt;
    private final int rotate;
    private final boolean frontCamera;

    public SSZMediaVideoRenderFrame(byte[] yuvData, int width, int height, int yuvDataFmt, int rotate,
                                    boolean frontCamera) {
        this.yuvData = yuvData;
        this.width = width;
        this.height = height;
        this.yuvDataFmt = yuvDataFmt;
        this.rotate = rotate;
        this.frontCamera = frontCamera;
    }

    public byte[] getYuvData() {
        return yuvData;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public int getYuvDataFmt() {
        return yuvDataFmt;
    }

    public int getRotate() {
        return rotate;
    }

    public boolean isFrontCamera() {
        return frontCamera;
    }
}
