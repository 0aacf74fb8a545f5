package com.dalveren.react.sdk.bridge.modules.base;

import android.app.Activity;
import android.content.Intent;

import androidx.annotation.Nullable;

import com.facebook.react.bridge.ActivityEventListener;
import com.facebook.react.bridge.ReactApplicationContext;

/**
 * A {@link ReactBaseModule} that hears the results of the activities it starts and the new
 * intents of the activity in front.
 */
public abstract class ReactBaseActivityResultModule<T extends ModuleHelper> extends ReactBaseModule<T>
        implements ActivityEventListener {

    public ReactBaseActivityResultModule(ReactApplicationContext context) {
        super(context);
        context.addActivityEventListener(this);
    }

    /** The result of an activity started from the page's activity. */
    public abstract void onActivityResult(int requestCode, int resultCode, @Nullable Intent data);

    @Override
    public void onActivityResult(Activity activity, int requestCode, int resultCode, @Nullable Intent data) {
        onActivityResult(requestCode, resultCode, data);
    }
}
