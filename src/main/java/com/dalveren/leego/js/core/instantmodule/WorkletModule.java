package com.dalveren.leego.js.core.instantmodule;

import android.content.Context;

/**
 * Runs worklets on the native UI runtime, which can't be had here: it is created and destroyed,
 * and runs nothing.
 */
public class WorkletModule {

    public interface WorkletModuleCallBack {
    }

    private final WorkletModuleCallBack callBack;

    public WorkletModule(Context context, long jsScheduler, long moduleManager, WorkletModuleCallBack callBack) {
        this.callBack = callBack;
    }

    public void destroy() {
    }
}
