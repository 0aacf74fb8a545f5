/*
 * Passes the result string from showing a floating window to the script promise by resolving it.
 */
package com.dalveren.app.dre.instantmodule;

import com.dalveren.leego.js.core.engine.binding.DREPromise;
import com.dalveren.sz.serviceinterface.FloatingWindowService;

public final class ShowWindowCallback implements FloatingWindowService.ResultCallback {

    public final DREPromise promise;

    public ShowWindowCallback(DREPromise promise) {
        this.promise = promise;
    }

    @Override
    public void onResult(String res) {
        // With a null promise the result is dropped.
        if (promise != null) {
            promise.resolve(res);
        }
    }
}
