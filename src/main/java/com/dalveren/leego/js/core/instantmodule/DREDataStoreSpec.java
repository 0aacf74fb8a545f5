/*
 * Script clears, loads, saves or persistently saves a value by key. Each call returns a Promise to
 * script, which the implementation settles through the DREPromise it receives in place of a script
 * argument.
 */
package com.dalveren.leego.js.core.instantmodule;

import com.dalveren.leego.annotation.JsMethod;
import com.dalveren.leego.js.core.engine.binding.DREPromise;

public abstract class DREDataStoreSpec extends BaseInstantModule {

    public DREDataStoreSpec(InstantModuleContext moduleContext) {
        super(moduleContext);
    }

    @JsMethod
    public abstract void clear(String key, DREPromise promise);

    @JsMethod
    public abstract void load(String key, DREPromise promise);

    @JsMethod
    public abstract void save(String key, String value, DREPromise promise);

    @JsMethod
    public abstract void savePersistent(String key, String value, DREPromise promise);
}
