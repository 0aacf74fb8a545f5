// Stand-in for the Garena UI kit's tab view (com.garena.android.uikit.tab.TabView), which no
// registry serves: a frame that holds the tabs, with only the constructor its subclasses call.
package com.garena.android.uikit.tab;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class TabView extends FrameLayout {
    public TabView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
