/*
 * Connects a DRE context to whichever JS debugger the SDK exposes. For Hermes, debugging is
 * switched on and off by the JS context's identifier. For V8, the script at the debugger URL is
 * fetched over HTTP and registered as a source under that URL.
 */
package com.dalveren.leego;

import androidx.annotation.NonNull;

import com.dalveren.leego.adapter.http.HttpResponse;
import com.dalveren.leego.context.DREContext;
import com.dalveren.leego.utils.NetworkUtil;

public class DREDebugger {

  public static void init(@NonNull DREContext context, @NonNull String debuggerUrl) {
    if (DynamicRenderingEngineSDK.getHermesDebugger() != null) {
      DynamicRenderingEngine.getHermesDebugger().enableDebugging(context.getJsContext().getIdentify(), debuggerUrl);
    }
    if (DynamicRenderingEngineSDK.getV8Debugger() != null) {
      NetworkUtil.httpGet(debuggerUrl, response -> onV8ScriptLoaded(debuggerUrl, response));
    }
  }

  public static void release(@NonNull DREContext context) {
    if (DynamicRenderingEngineSDK.getHermesDebugger() != null) {
      DynamicRenderingEngine.getHermesDebugger().disableDebugging(context.getJsContext().getIdentify());
    }
  }

  /**
   * Treats the response body as the script text, so the response data must be a String.
   */
  private static void onV8ScriptLoaded(@NonNull String debuggerUrl, @NonNull HttpResponse response) {
    DynamicRenderingEngine.getV8Debugger().addScriptSource(debuggerUrl, (String) response.data);
  }
}
