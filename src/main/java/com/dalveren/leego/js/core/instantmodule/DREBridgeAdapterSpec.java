/*
 * Script asks this module to call methodName of moduleName, either asynchronously with success and
 * fail callbacks or synchronously for a returned map. Script arrays arrive as DREArray and script
 * functions as JSCCallback wrappers. runOnJsThread posts a task to the module context's JS
 * executor.
 */
package com.dalveren.leego.js.core.instantmodule;

import com.dalveren.leego.annotation.JsMethod;
import com.dalveren.leego.js.core.engine.binding.DREArray;
import com.dalveren.leego.js.core.engine.binding.DREMap;
import com.dalveren.leego.js.core.engine.jsc.JSCCallback;

public abstract class DREBridgeAdapterSpec extends BaseInstantModule {

    public DREBridgeAdapterSpec(InstantModuleContext moduleContext) {
        super(moduleContext);
    }

    @JsMethod
    public abstract void asyncCallRN(String moduleName, String methodName, DREArray args, JSCCallback success, JSCCallback fail);

    @JsMethod
    public abstract void asyncCallRNWithCb(String moduleName, String methodName, DREArray args, JSCCallback success, JSCCallback fail);

    @JsMethod
    public abstract DREMap syncCallRN(String moduleName, String methodName, DREArray args);

    /** Runs the task on the page's JS thread. */
    protected void runOnJsThread(Runnable task) {
        moduleContext.getJsExecutor().execute(task);
    }
}
