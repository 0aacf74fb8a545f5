/*
 * Tab view whose shadow frame is supplied by injection from the hosting context and then given a
 * top shadow offset.
 */
package com.dalveren.android.pluginchat.ui.common;

import android.content.Context;
import android.util.AttributeSet;

import com.garena.android.appkit.tools.helper.DisplayHelper;
import com.garena.android.uikit.tab.TabView;
import com.dalveren.android.pluginchat.dagger.ComponentProvider;
import com.dalveren.sdk.ui.DrawShadowFrameLayout;

public class MaterialTabView extends TabView {

    public DrawShadowFrameLayout shadowFrame;

    /**
     * The context must implement ComponentProvider and its component must implement Injector, or
     * the casts throw ClassCastException.
     */
    public MaterialTabView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // shadowFrame is filled in by the component that the hosting context provides
        ((Injector) ((ComponentProvider) context).getComponent()).inject(this);
        // This must run after injection, because shadowFrame is null until then. The default
        // offset is 4 dp units, for example 12 px when dpUnit is 3.
        shadowFrame.setShadowTopOffset(4 * DisplayHelper.dpUnit);
    }

    /**
     * Takes pixels and replaces the default offset set in the constructor.
     */
    public void setShadowOffset(int shadowOffsetPx) {
        shadowFrame.setShadowTopOffset(shadowOffsetPx);
    }

    public interface Injector {
        void inject(MaterialTabView view);
    }
}
