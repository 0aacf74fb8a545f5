/*
 * Script reads and writes cookies for a URL. It passes no promise argument, and instead gets a
 * Promise that the implementation settles through its DREPromise.
 */
package com.dalveren.leego.js.core.instantmodule;

import com.dalveren.leego.annotation.JsMethod;
import com.dalveren.leego.js.core.engine.binding.DREPromise;

public abstract class DRECookiesSpec extends BaseInstantModule {

    public DRECookiesSpec(InstantModuleContext moduleContext) {
        super(moduleContext);
    }

    @JsMethod
    public abstract void getCookies(String url, DREPromise promise);

    @JsMethod
    public abstract void setCookie(String url, String cookieJson, DREPromise promise);
}
