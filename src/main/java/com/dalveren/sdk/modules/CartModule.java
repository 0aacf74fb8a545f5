package com.dalveren.sdk.modules;

import android.app.Activity;

/** The app's cart as its plug-ins reach it, handed in by the app. */
public interface CartModule {
    /** Shows the cart panel over a page. */
    void showCartPanel(Activity activity);
}
