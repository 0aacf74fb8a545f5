/*
 * Declares five account queries for scripts, each answered through a DREPromise that the subclass
 * settles. getAccountInfo and requestLoginNonce also take an appBundleName string; the other three
 * take nothing else.
 */
package com.dalveren.leego.js.core.instantmodule;

import com.dalveren.leego.annotation.JsMethod;
import com.dalveren.leego.js.core.engine.binding.DREPromise;

public abstract class DREUserInfoSpec extends BaseInstantModule {

    public DREUserInfoSpec(InstantModuleContext moduleContext) {
        super(moduleContext);
    }

    @JsMethod
    public abstract void getAccountInfo(String appBundleName, DREPromise promise);

    @JsMethod
    public abstract void getUserSession(DREPromise promise);

    @JsMethod
    public abstract void hasPassword(DREPromise promise);

    @JsMethod
    public abstract void isLoggedIn(DREPromise promise);

    @JsMethod
    public abstract void requestLoginNonce(String appBundleName, DREPromise promise);
}
