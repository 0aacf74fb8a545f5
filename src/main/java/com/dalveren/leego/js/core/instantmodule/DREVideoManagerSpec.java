package com.dalveren.leego.js.core.instantmodule;

import com.dalveren.leego.annotation.JsMethod;
import com.dalveren.leego.js.core.engine.binding.DREArray;
import com.dalveren.leego.js.core.engine.binding.DREMap;

/**
 * What a page's scripts tell the video player about the videos they will show: which to prefetch,
 * the prefetch strategy of a scene, and the A/B grouping of the prefetch test.
 */
public abstract class DREVideoManagerSpec extends BaseInstantModule {

    public DREVideoManagerSpec(InstantModuleContext moduleContext) {
        super(moduleContext);
    }

    @JsMethod
    public abstract void addPrefetchVideoList(DREArray array);

    @JsMethod
    public abstract void setPrefetchABTestGroupingValue(double lowerBound, double higherBound);

    @JsMethod
    public abstract void setPrefetchStrategyInfo(DREMap strategy, double scenes);
}
