/*
 * Declares a single script query: given a DREArray of module names, a subclass settles the
 * DREPromise with information about those modules.
 */
package com.dalveren.leego.js.core.instantmodule;

import com.dalveren.leego.annotation.JsMethod;
import com.dalveren.leego.js.core.engine.binding.DREArray;
import com.dalveren.leego.js.core.engine.binding.DREPromise;

public abstract class DREModuleInfoSpec extends BaseInstantModule {

    public DREModuleInfoSpec(InstantModuleContext moduleContext) {
        super(moduleContext);
    }

    @JsMethod
    public abstract void getModuleInfo(DREArray moduleNames, DREPromise promise);
}
