/*
 * Declares the script-facing contract of a performance-trace module for a subclass to implement.
 * Each of the four methods takes one string parameter and a DREPromise, which the implementation
 * settles to answer the script.
 */
package com.dalveren.leego.js.core.instantmodule;

import com.dalveren.leego.annotation.JsMethod;
import com.dalveren.leego.js.core.engine.binding.DREPromise;

public abstract class DREFirebasePerfSpec extends BaseInstantModule {

    public DREFirebasePerfSpec(InstantModuleContext moduleContext) {
        super(moduleContext);
    }

    @JsMethod
    public abstract void putAttribute(String param, DREPromise promise);

    @JsMethod
    public abstract void putMetric(String param, DREPromise promise);

    @JsMethod
    public abstract void startTrace(String param, DREPromise promise);

    @JsMethod
    public abstract void stopTrace(String param, DREPromise promise);
}
