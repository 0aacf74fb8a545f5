/*
 * Declares one script-callable method, enableDebugView, taking a string; a missing script argument
 * arrives as null.
 */
package com.dalveren.leego.js.core.instantmodule;

import com.dalveren.leego.annotation.JsMethod;

public abstract class DREDebugViewModuleSpec extends BaseInstantModule {

    public DREDebugViewModuleSpec(InstantModuleContext moduleContext) {
        super(moduleContext);
    }

    @JsMethod
    public abstract void enableDebugView(String param);
}
