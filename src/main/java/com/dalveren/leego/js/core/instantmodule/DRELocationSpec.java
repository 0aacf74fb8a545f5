/*
 * Declares two promise-based location calls for scripts. getLocation takes a number and an options
 * string, and getCachedLocation takes only a string; a subclass implements both and settles the
 * promise.
 */
package com.dalveren.leego.js.core.instantmodule;

import com.dalveren.leego.annotation.JsMethod;
import com.dalveren.leego.js.core.engine.binding.DREPromise;

public abstract class DRELocationSpec extends BaseInstantModule {

    public DRELocationSpec(InstantModuleContext moduleContext) {
        super(moduleContext);
    }

    @JsMethod
    public abstract void getLocation(double options, String options2, DREPromise promise);

    @JsMethod
    public abstract void getCachedLocation(String options, DREPromise promise);
}
