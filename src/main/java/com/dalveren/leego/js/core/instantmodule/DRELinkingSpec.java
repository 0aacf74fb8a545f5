/*
 * Declares the script contract for opening a URL: the subclass receives the URL string and settles
 * the DREPromise to report the outcome.
 */
package com.dalveren.leego.js.core.instantmodule;

import com.dalveren.leego.annotation.JsMethod;
import com.dalveren.leego.js.core.engine.binding.DREPromise;

public abstract class DRELinkingSpec extends BaseInstantModule {

    public DRELinkingSpec(InstantModuleContext moduleContext) {
        super(moduleContext);
    }

    @JsMethod
    public abstract void openURL(String url, DREPromise promise);
}
