package com.dalveren.android.pluginchat;

import com.dalveren.br.R;

/**
 * The chat plug-in views' styled attributes.
 */
public final class StyleableAttrs {
    public static final int[] settingTwoLineItemView = R.styleable.SettingTwoLineItemView;

    private StyleableAttrs() {
    }
}
