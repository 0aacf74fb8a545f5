/*
 * Host environment given to modules when the registry creates them: JS callbacks, bundle path,
 * activity, Android context, JS executor and namespace.
 */
package com.dalveren.leego.js.core.instantmodule;

import android.app.Activity;
import android.content.Context;

import java.util.concurrent.Executor;

public interface InstantModuleContext {

    void callJsFunction(String objName, String functionName, Object... params);

    String getBundlePath();

    Activity getDREActivity();

    Context getContext();

    Executor getJsExecutor();

    String getNamespace();
}
