/*
 * Loads a text asset or i18n data by id for script. Each call returns a Promise to script, which
 * the implementation settles through the DREPromise it receives.
 */
package com.dalveren.leego.js.core.instantmodule;

import com.dalveren.leego.annotation.JsMethod;
import com.dalveren.leego.js.core.engine.binding.DREPromise;

public abstract class DREFileLoaderSpec extends BaseInstantModule {

    public DREFileLoaderSpec(InstantModuleContext moduleContext) {
        super(moduleContext);
    }

    @JsMethod
    public abstract void loadTextAsset(String id, DREPromise promise);

    @JsMethod
    public abstract void loadI18n(String id, DREPromise promise);
}
