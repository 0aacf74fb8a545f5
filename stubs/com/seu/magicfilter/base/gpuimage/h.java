package com.seu.magicfilter.base.gpuimage;

import android.content.Context;

import com.dalveren.sz.yasea.contract.SSZFilterParameter;

import java.nio.ByteBuffer;

/**
 * Stand-in for the MagicFilter library's GL beauty filter renderer (obfuscated name), which no
 * registry serves. A renderer is not rebuilt: this one keeps the filter type, sizes, matrices,
 * colour format and levels it is given and draws nothing, so it has no frame buffer to read and
 * hands the push no picture.
 */
public class h extends k {
    private final int filterType;
    private boolean initialized;
    private int colorFormat;
    private SSZFilterParameter parameter;
    private int previewWidth;
    private int previewHeight;
    private int displayWidth;
    private int displayHeight;
    private int pushWidth;
    private int pushHeight;
    private float[] previewMvpMatrix;
    private float[] previewTextureTransformMatrix;
    private float[] displayMvpMatrix;
    private float[] displayTextureTransformMatrix;
    private float[] pushMvpMatrix;
    private float[] pushTextureTransformMatrix;

    public h() {
        this(0);
    }

    public h(int filterType) {
        this.filterType = filterType;
    }

    public int getFilterType() {
        return filterType;
    }

    public boolean hasInit() {
        return initialized;
    }

    public void init(Context context) {
        initialized = true;
    }

    public void destroy() {
        initialized = false;
    }

    public void setParameter(SSZFilterParameter parameter) {
        this.parameter = parameter;
    }

    public int getColorformat() {
        return colorFormat;
    }

    public void setColorformat(int colorFormat) {
        this.colorFormat = colorFormat;
    }

    public void onPreviewSizeChanged(int width, int height) {
        previewWidth = width;
        previewHeight = height;
    }

    public void onDisplaySizeChanged(int width, int height) {
        displayWidth = width;
        displayHeight = height;
    }

    public void onPushSizeChanged(int width, int height) {
        pushWidth = width;
        pushHeight = height;
    }

    public int getPreviewWidth() {
        return previewWidth;
    }

    public int getPreviewHeight() {
        return previewHeight;
    }

    public int getDisplayWidth() {
        return displayWidth;
    }

    public int getDisplayHeight() {
        return displayHeight;
    }

    public int getPushWidth() {
        return pushWidth;
    }

    public int getPushHeight() {
        return pushHeight;
    }

    public void setPreviewMvpMatrix(float[] matrix) {
        previewMvpMatrix = matrix;
    }

    public void setPreviewTextureTransformMatrix(float[] matrix) {
        previewTextureTransformMatrix = matrix;
    }

    public void setDisplayMvpMatrix(float[] matrix) {
        displayMvpMatrix = matrix;
    }

    public void setDisplayTextureTransformMatrix(float[] matrix) {
        displayTextureTransformMatrix = matrix;
    }

    public void setPushMvpMatrix(float[] matrix) {
        pushMvpMatrix = matrix;
    }

    public void setPushTextureTransformMatrix(float[] matrix) {
        pushTextureTransformMatrix = matrix;
    }

    /** Draws nothing: the filter's shaders are not here. */
    public void onDrawFrame(int textureId, boolean drawPush) {
    }

    /** The push picture read from the filter's frame buffer: none, as nothing is drawn. */
    public ByteBuffer getGLFboBuffer() {
        return null;
    }
}
