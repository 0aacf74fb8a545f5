/*
 * Declares one script-callable log method: the subclass receives the message string and settles
 * the DREPromise once it has handled it.
 */
package com.dalveren.leego.js.core.instantmodule;

import com.dalveren.leego.annotation.JsMethod;
import com.dalveren.leego.js.core.engine.binding.DREPromise;

public abstract class DRELoggerSpec extends BaseInstantModule {

    public DRELoggerSpec(InstantModuleContext moduleContext) {
        super(moduleContext);
    }

    @JsMethod
    public abstract void log(String message, DREPromise promise);
}
