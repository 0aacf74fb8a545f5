/*
 * Callback for cached modules that need activity results; InstantModuleManager.onActivityResult
 * fans them out.
 */
package com.dalveren.leego.js.core.instantmodule;

import android.content.Intent;

public interface IActivityResult {

    public void onActivityResult(int requestCode, int resultCode, Intent data);
}
