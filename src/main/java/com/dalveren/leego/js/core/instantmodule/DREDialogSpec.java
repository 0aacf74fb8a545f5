/*
 * Script calls showPopup with a page id and a parameter string, and gets back a Promise the
 * implementation settles. A missing page id arrives as 0.
 */
package com.dalveren.leego.js.core.instantmodule;

import com.dalveren.leego.annotation.JsMethod;
import com.dalveren.leego.js.core.engine.binding.DREPromise;

public abstract class DREDialogSpec extends BaseInstantModule {

    public DREDialogSpec(InstantModuleContext moduleContext) {
        super(moduleContext);
    }

    @JsMethod
    public abstract void showPopup(double pageId, String params, DREPromise promise);
}
