/*
 * Declares the status bar calls for scripts. The two configure methods take a tag and a numeric
 * value, even for hidden, and answer through a DREPromise, while getConstants returns its DREMap
 * directly instead of through a promise.
 */
package com.dalveren.leego.js.core.instantmodule;

import com.dalveren.leego.annotation.JsMethod;
import com.dalveren.leego.js.core.engine.binding.DREMap;
import com.dalveren.leego.js.core.engine.binding.DREPromise;

public abstract class DREStatusBarSpec extends BaseInstantModule {

    public DREStatusBarSpec(InstantModuleContext moduleContext) {
        super(moduleContext);
    }

    @JsMethod
    public abstract void configureStatusBarStyle(double tag, double style, DREPromise promise);

    @JsMethod
    public abstract void configureStatusBarHidden(double tag, double hidden, DREPromise promise);

    @JsMethod
    public abstract DREMap getConstants();
}
