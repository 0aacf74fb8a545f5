package com.dalveren.sz.bizcommon.base;

import android.app.Activity;
import android.content.Context;

import com.dalveren.sdk.Sdk;
import com.dalveren.sdk.modules.app.react.ReactModuleProvider;

/**
 * A screen of the short-video business code: it reaches the app's React module and the SDK that its
 * React pages run in.
 */
public class BaseActivity extends Activity {
    /** The app's React module, as the launch hands it to the SDK; null before the launch has. */
    protected ReactModuleProvider reactModule = Sdk.Holder.reactModule;

    /** The SDK the screen's React pages belong to. */
    protected Sdk sdkContext = Sdk.getInstance();

    public Context getContext() {
        return this;
    }
}
