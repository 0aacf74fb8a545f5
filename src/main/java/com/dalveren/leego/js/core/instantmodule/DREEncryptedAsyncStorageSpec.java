/*
 * get, remove and set each take one content string from script and return a Promise to it. The
 * implementation settles that Promise through its DREPromise parameter, which script does not
 * pass.
 */
package com.dalveren.leego.js.core.instantmodule;

import com.dalveren.leego.annotation.JsMethod;
import com.dalveren.leego.js.core.engine.binding.DREPromise;

public abstract class DREEncryptedAsyncStorageSpec extends BaseInstantModule {

    public DREEncryptedAsyncStorageSpec(InstantModuleContext moduleContext) {
        super(moduleContext);
    }

    @JsMethod
    public abstract void get(String content, DREPromise promise);

    @JsMethod
    public abstract void remove(String content, DREPromise promise);

    @JsMethod
    public abstract void set(String content, DREPromise promise);
}
