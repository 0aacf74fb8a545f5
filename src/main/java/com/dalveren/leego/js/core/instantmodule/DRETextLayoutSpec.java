package com.dalveren.leego.js.core.instantmodule;

import com.dalveren.leego.annotation.JsMethod;
import com.dalveren.leego.js.core.engine.binding.DREPromise;

public abstract class DRETextLayoutSpec extends BaseInstantModule {

    public DRETextLayoutSpec(InstantModuleContext moduleContext) {
        super(moduleContext);
    }

    /**
     * Measures the text in the style within the width and resolves the promise with its layout.
     */
    @JsMethod
    public abstract void onTextLayout(String text, String style, double width, DREPromise promise);

    @JsMethod
    public abstract String onTextLayoutSync(String text, String style, double width);
}
