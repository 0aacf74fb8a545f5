package com.dalveren.sz.luckyvideo.common.rn.preload;

import com.facebook.react.bridge.Promise;
import com.dalveren.sz.luckyvideo.mixtab2.impl.view.rn.module.MixTabFirstScreenModule;

import kotlin.jvm.functions.Function0;

/**
 * Answers a page's first-screen data request off the bridge thread. Kind 1: the second mix tab's
 * first screen.
 */
public class FirstScreenPreloadCallback implements Function0 {
    private final Promise promise;
    private final int kind;

    public FirstScreenPreloadCallback(Promise promise, int kind) {
        this.promise = promise;
        this.kind = kind;
    }

    @Override
    public Object invoke() {
        if (kind == 1) {
            return MixTabFirstScreenModule.resolveFirstScreenDataSource(promise);
        }
        return null;
    }
}
