/*
 * Abstract JS-callable contract for starting, stopping and messaging script workers; each
 * operation reports its outcome through the supplied promise rather than a return value.
 */
package com.dalveren.leego.js.core.instantmodule;

import com.dalveren.leego.annotation.JsMethod;
import com.dalveren.leego.js.core.engine.binding.DREPromise;

public abstract class DREWorkerSpec extends BaseInstantModule {

    public DREWorkerSpec(InstantModuleContext moduleContext) {
        super(moduleContext);
    }

    @JsMethod
    public abstract void startWorker(String filePath, DREPromise promise);

    @JsMethod
    public abstract void stopWorker(double workerId, DREPromise promise);

    @JsMethod
    public abstract void postWorkerMessage(double workerId, String message, DREPromise promise);
}
