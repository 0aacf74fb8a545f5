/*
 * Declares one argument-free script call, getCurrentState, answered through a DREPromise.
 * NetInfoManager.getCurrentState takes the same promise and resolves it with a map of the type and
 * connection.
 */
package com.dalveren.leego.js.core.instantmodule;

import com.dalveren.leego.annotation.JsMethod;
import com.dalveren.leego.js.core.engine.binding.DREPromise;

public abstract class DRENetInfoSpec extends BaseInstantModule {

    public DRENetInfoSpec(InstantModuleContext moduleContext) {
        super(moduleContext);
    }

    @JsMethod
    public abstract void getCurrentState(DREPromise promise);
}
