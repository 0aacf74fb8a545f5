/*
 * Callback for cached modules that must see an activity's new intent;
 * InstantModuleManager.onNewIntent fans it out.
 */
package com.dalveren.leego.js.core.instantmodule;

import android.content.Intent;

public interface IActivityNewIntent {

    public void onNewIntent(Intent intent);
}
