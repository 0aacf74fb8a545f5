/*
 * Declares the request contract for scripts. sendRequest takes options, headers and body as
 * DREMaps and answers through a JSCCallback rather than a promise; abortRequest takes a request id
 * as a double.
 */
package com.dalveren.leego.js.core.instantmodule;

import com.dalveren.leego.annotation.JsMethod;
import com.dalveren.leego.js.core.engine.binding.DREMap;
import com.dalveren.leego.js.core.engine.jsc.JSCCallback;

public abstract class DRENetworkingSpec extends BaseInstantModule {

    public DRENetworkingSpec(InstantModuleContext moduleContext) {
        super(moduleContext);
    }

    @JsMethod
    public abstract void sendRequest(DREMap options, DREMap headers, DREMap data, JSCCallback callback);

    @JsMethod
    public abstract void abortRequest(double reqId);
}
