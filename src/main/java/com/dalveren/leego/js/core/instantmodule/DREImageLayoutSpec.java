/*
 * Declares the script contract for images. getSize answers one URL through a DREPromise, while
 * preloadImage takes a DREArray and returns nothing, so scripts cannot await it.
 */
package com.dalveren.leego.js.core.instantmodule;

import com.dalveren.leego.annotation.JsMethod;
import com.dalveren.leego.js.core.engine.binding.DREArray;
import com.dalveren.leego.js.core.engine.binding.DREPromise;

public abstract class DREImageLayoutSpec extends BaseInstantModule {

    public DREImageLayoutSpec(InstantModuleContext moduleContext) {
        super(moduleContext);
    }

    @JsMethod
    public abstract void getSize(String url, DREPromise promise);

    @JsMethod
    public abstract void preloadImage(DREArray images);
}
