package com.seu.magicfilter.base.gpuimage;

import com.dalveren.sz.yasea.contract.SSZBaseSource;

/**
 * Stand-in for the MagicFilter library's YUV source filter (obfuscated name), which no registry
 * serves. A renderer is not rebuilt: like the renderer it extends here, it keeps what it is given
 * (the source's extern filter too) and draws nothing.
 */
public class l extends h {
    private SSZBaseSource.SSZPushExternFilter externFilter;

    public void a(SSZBaseSource.SSZPushExternFilter externFilter) {
        this.externFilter = externFilter;
    }

    /** Draws nothing: the filter's shaders are not here. */
    public void onDrawFrame(int textureId, boolean isOriginFilter, boolean drawPush) {
    }
}
