package com.dalveren.sz.yasea.render;

import com.dalveren.sz.yasea.SSZLivePushConfig;
import com.seu.magicfilter.base.gpuimage.h;

/** Makes the GL camera source's filter of the push config's filter type. */
public class GPUFilterFactory {

    public static h initFilters(SSZLivePushConfig config) {
        return new h(config.getFilterType());
    }
}
