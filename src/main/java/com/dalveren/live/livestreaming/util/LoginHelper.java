package com.dalveren.live.livestreaming.util;

import android.app.Activity;
import android.content.Intent;

import com.dalveren.livetechsdk.trackreport.util.ShopeeSdkHelper;

/** Runs an action that needs a logged-in viewer, or opens the app's login page first. */
public final class LoginHelper {
    static final String LOGIN_PAGE = "com.dalveren.app.ui.auth2.login.LoginAccountActivity_";

    private LoginHelper() {
    }

    public static void checkLogin(Activity activity, Runnable action) {
        if (ShopeeSdkHelper.isLoggedIn()) {
            action.run();
        } else if (activity != null) {
            activity.startActivity(new Intent().setClassName(activity, LOGIN_PAGE));
        }
    }
}
