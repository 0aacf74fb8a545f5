package com.dalveren.react.sdk.bridge.modules.base;

import android.app.Activity;

import androidx.annotation.Nullable;

import com.dalveren.react.sdk.activity.ActivityHolder;
import com.dalveren.react.sdk.activity.ReactTagsProvider;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;

/**
 * A React module that keeps a helper for the activity in front: the helper is made by
 * {@link #initHelper} when first asked for, and again when another activity comes to the front.
 * A call names the root tag of its page, and is served only while that page is in front.
 */
public abstract class ReactBaseModule<T extends ModuleHelper> extends ReactContextBaseJavaModule {
    @Nullable
    private T helper;

    @Nullable
    private Activity helperActivity;

    public ReactBaseModule(ReactApplicationContext context) {
        super(context);
    }

    @Nullable
    public abstract T initHelper(ActivityHolder activityHolder);

    @Nullable
    public T getHelper() {
        Activity activity = getCurrentActivity();
        if (helper == null || activity != helperActivity) {
            helperActivity = activity;
            helper = initHelper(activity == null ? null : new ActivityHolder(activity));
        }
        return helper;
    }

    /**
     * The root tag of the first React view that the activity in front shows, or -1: the page that a
     * call naming no tag comes from.
     */
    public int getReactTag() {
        Activity activity = getCurrentActivity();
        if (activity instanceof ReactTagsProvider) {
            for (Integer tag : ((ReactTagsProvider) activity).getReactTags()) {
                return tag;
            }
        }
        return -1;
    }

    /**
     * True when the activity in front shows the React view of that root tag.
     */
    public boolean isMatchingReactTag(int reactTag) {
        Activity activity = getCurrentActivity();
        return activity instanceof ReactTagsProvider
                && ((ReactTagsProvider) activity).getReactTags().contains(reactTag);
    }
}
