/*
 * Declares three bundle calls for scripts: loadBundles, sync and reload. Each takes one params
 * string and a DREPromise that the subclass settles, so scripts can await each step.
 */
package com.dalveren.leego.js.core.instantmodule;

import com.dalveren.leego.annotation.JsMethod;
import com.dalveren.leego.js.core.engine.binding.DREPromise;

public abstract class DRERNBundleManagerSpec extends BaseInstantModule {

    public DRERNBundleManagerSpec(InstantModuleContext moduleContext) {
        super(moduleContext);
    }

    @JsMethod
    public abstract void loadBundles(String params, DREPromise promise);

    @JsMethod
    public abstract void sync(String params, DREPromise promise);

    @JsMethod
    public abstract void reload(String params, DREPromise promise);
}
