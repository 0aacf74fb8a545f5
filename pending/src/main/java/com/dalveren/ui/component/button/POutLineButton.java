/*
 * Deprecated outline-style button that overrides the BaseButton hooks for background and text
 * color, taking its background from the theme attribute p_outlineBtnBgDrawable.
 */
package com.dalveren.ui.component.button;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import androidx.annotation.NonNull;

import com.dalveren.br.dfpluginshopeepay.R;
import com.dalveren.ui.component.utils.ThemeUtils;

/**
 * 空心按钮
 */

@Deprecated
public class POutLineButton extends BaseButton {

    public POutLineButton(@NonNull Context context, AttributeSet attrs) {
        super(context, attrs, 0);
    }

    @Override
    public Drawable getBackgroundResId() {
        return ThemeUtils.getDrawableAttr(getContext(), R.attr.p_outlineBtnBgDrawable);
    }

    @Override
    public int getBtnTextColor() {
        // Enabled text color comes from the theme attribute p_outlineBtnTextColor; when disabled
        // it uses the fixed p_base_color_42000000 resource, chosen again on each call.
        return isEnabled() ? ThemeUtils.getColorAttr(getContext(), R.attr.p_outlineBtnTextColor) : getContext().getResources().getColor(R.color.p_base_color_42000000)
                ;
    }

}
