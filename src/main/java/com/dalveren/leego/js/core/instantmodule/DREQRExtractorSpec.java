/*
 * Declares one script call that receives its input as a JSON object string and answers through a
 * DREPromise that the subclass settles.
 */
package com.dalveren.leego.js.core.instantmodule;

import com.dalveren.leego.annotation.JsMethod;
import com.dalveren.leego.js.core.engine.binding.DREPromise;

public abstract class DREQRExtractorSpec extends BaseInstantModule {

    public DREQRExtractorSpec(InstantModuleContext moduleContext) {
        super(moduleContext);
    }

    @JsMethod
    public abstract void extractQRCode(String jsonObjectStr, DREPromise promise);
}
