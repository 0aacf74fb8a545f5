/*
 * Declares the contract between page scripts and the native view tree. A subclass keeps root views
 * registered under a long tag and routes each script call, which carries that tag as a double, to
 * the matching root. Writes of templates, data and properties return nothing. getProperty and call
 * answer through a DREPromise, and registerAction answers through a JSCCallback.
 */
package com.dalveren.leego.js.core.instantmodule;

import com.dalveren.leego.annotation.JsMethod;
import com.dalveren.leego.js.core.engine.jsc.JSCCallback;
import com.dalveren.leego.js.core.engine.binding.DREArray;
import com.dalveren.leego.js.core.engine.binding.DREMap;
import com.dalveren.leego.js.core.engine.binding.DREPromise;
import com.dalveren.leego.render.common.DREOperationView;

/**
 * The UI manager of a page: scripts address a root view by its tag and a view in it by its ref.
 * Root views are added and removed by the engine, not by scripts.
 */
public abstract class DREUIManagerSpec extends BaseInstantModule {

    public DREUIManagerSpec(InstantModuleContext moduleContext) {
        super(moduleContext);
    }

    public abstract void addRootView(long rootTag, DREOperationView rootView);

    public abstract void removeRootView(long rootTag);

    @JsMethod
    public abstract void setRootTemplate(double rootTag, String ref, String template);

    @JsMethod
    public abstract void updateData(double rootTag, String ref, String data);

    @JsMethod
    public abstract void updateDataByKey(double rootTag, String ref, String key, String data);

    @JsMethod
    public abstract void updateDataByPath(double rootTag, String ref, String path, String type, String data);

    @JsMethod
    public abstract void batchUpdateDataByPath(double rootTag, String ref, String data);

    /**
     * Unlike the other data calls, saveData and useSaveData take no ref. They name no view inside
     * the root, only an order or key string.
     */
    @JsMethod
    public abstract void saveData(double rootTag, String order, String data);

    @JsMethod
    public abstract void useSaveData(double rootTag, String key);

    @JsMethod
    public abstract void setProperty(double rootTag, String ref, String propertyName, String value);

    @JsMethod
    public abstract void getProperty(double rootTag, String ref, String propertyName, DREPromise promise);

    @JsMethod
    public abstract void call(double rootTag, String ref, String methodName, DREArray args, DREPromise promise);

    @JsMethod
    public abstract void registerAction(double rootTag, String ref, String actionType, String actionTarget,
            JSCCallback callback);

    @JsMethod
    public abstract void registerComponent(double rootTag, String ref, DREMap data);
}
