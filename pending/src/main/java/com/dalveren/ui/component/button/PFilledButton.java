/*
 * Deprecated filled-style button that overrides the BaseButton hooks for background and text
 * color, taking its background from the theme attribute p_filledBtnBgDrawable.
 */
package com.dalveren.ui.component.button;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import androidx.annotation.NonNull;

import com.dalveren.br.dfpluginshopeepay.R;
import com.dalveren.ui.component.utils.ThemeUtils;

/**
 * 实心按钮
 */
@Deprecated
public class PFilledButton extends BaseButton {

    public PFilledButton(@NonNull Context context, AttributeSet attrs) {
        super(context, attrs, 0);
    }

    @Override
    public Drawable getBackgroundResId() {
        return ThemeUtils.getDrawableAttr(getContext(), R.attr.p_filledBtnBgDrawable);
    }

    @Override
    public int getBtnTextColor() {
        // Chosen again on each call, so the color follows the current enabled state:
        // p_base_color_FFFFFF when enabled, p_base_color_42000000 when disabled.
        return isEnabled() ? getContext().getResources().getColor(R.color.p_base_color_FFFFFF) : getContext().getResources().getColor(R.color.p_base_color_42000000)
                ;
    }
}
