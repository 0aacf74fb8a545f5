/*
 * Declares the navigation calls scripts can make, for a subclass to implement. Each takes a
 * callbackId as its first argument, carried as a double like every number in these specs. Only
 * openExternalLink takes a DREPromise; the other six return nothing and take no promise.
 */
package com.dalveren.leego.js.core.instantmodule;

import com.dalveren.leego.annotation.JsMethod;
import com.dalveren.leego.js.core.engine.binding.DREPromise;

public abstract class DRENavigatorSpec extends BaseInstantModule {

    public DRENavigatorSpec(InstantModuleContext moduleContext) {
        super(moduleContext);
    }

    @JsMethod
    public abstract void navigateAppRL(double callbackId, String apprl, String params);

    @JsMethod
    public abstract void navigateAppPath(double callbackId, String apprl, String params);

    @JsMethod
    public abstract void navigateWeb(double callbackId, String url);

    @JsMethod
    public abstract void pop(double callbackId, String params);

    @JsMethod
    public abstract void jump(double callbackId, String url);

    @JsMethod
    public abstract void openExternalLink(double callbackId, String params, DREPromise promise);

    /**
     * Besides the names of the module and the bundle and a params string, pushRN takes its initial
     * props as a numeric id, initialPropsId, rather than as the props themselves.
     */
    @JsMethod
    public abstract void pushRN(double callbackId, String moduleName, String jsBundleName, double initialPropsId,
            String params);
}
