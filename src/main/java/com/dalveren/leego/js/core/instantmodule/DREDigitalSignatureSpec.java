/*
 * Two script-callable lookups by key, getDeviceFingerprint and getRiskToken, are each answered
 * asynchronously. Script gets a Promise, and the implementation settles it through the DREPromise
 * passed in.
 */
package com.dalveren.leego.js.core.instantmodule;

import com.dalveren.leego.annotation.JsMethod;
import com.dalveren.leego.js.core.engine.binding.DREPromise;

public abstract class DREDigitalSignatureSpec extends BaseInstantModule {

    public DREDigitalSignatureSpec(InstantModuleContext moduleContext) {
        super(moduleContext);
    }

    @JsMethod
    public abstract void getDeviceFingerprint(String key, DREPromise promise);

    @JsMethod
    public abstract void getRiskToken(String key, DREPromise promise);
}
