/*
 * Script reports an error string with a trace id, or breadcrumbs with from and to strings. Script
 * receives null from both calls.
 */
package com.dalveren.leego.js.core.instantmodule;

import com.dalveren.leego.annotation.JsMethod;

public abstract class DREErrorReporterSpec extends BaseInstantModule {

    public DREErrorReporterSpec(InstantModuleContext moduleContext) {
        super(moduleContext);
    }

    @JsMethod
    public abstract void reportException(String jsError, String traceId);

    @JsMethod
    public abstract void reportBreadcrumbs(String breadcrumbs, String from, String to);
}
