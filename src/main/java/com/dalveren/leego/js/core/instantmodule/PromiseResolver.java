/*
 * Typed wrapper over a DREPromise that resolves it with the JSON string HMGsonUtil makes from the
 * value, so callers need not serialise results themselves.
 */
package com.dalveren.leego.js.core.instantmodule;

import com.dalveren.leego.js.core.engine.binding.DREPromise;
import com.dalveren.leego.js.core.util.HMGsonUtil;

public class PromiseResolver<B> {
    private DREPromise mPromise;

    public PromiseResolver(DREPromise promise) {
        this.mPromise = promise;
    }

    public DREPromise getBase() {
        return this.mPromise;
    }

    public void resolve(B value) {
        mPromise.resolve(HMGsonUtil.toJson(value));
    }
}
