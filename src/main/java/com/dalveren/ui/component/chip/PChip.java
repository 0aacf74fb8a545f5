/*
 * Filter chip that restyles itself whenever its checked or enabled state changes. updateState sets
 * the text color and keeps a check icon that onDraw paints at the top-left. When the showArrow
 * attribute is set, it also places an up or down arrow on the right.
 */
package com.dalveren.ui.component.chip;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.CompoundButton;

import androidx.core.content.res.ResourcesCompat;

import com.dalveren.br.dfpluginshopeepay.R;
import com.dalveren.ui.component.utils.ThemeUtils;
import com.dalveren.ui.component.utils.DensityUtils;
import com.dalveren.uicomponent.ComponentStyleable;

/**
 * 篩選圖元件
 */
public class PChip extends CompoundButton {

    public BitmapDrawable checkedIcon;
    public boolean showArrow = false;

    public PChip(Context context, AttributeSet attrs) {
        super(context, attrs, 0);
        // The background comes from the theme attribute p_ChipBgDrawable and does not change with
        // state.
        setBackground(ThemeUtils.getDrawableAttr(getContext(), R.attr.p_ChipBgDrawable));
        setGravity(Gravity.CENTER);
        setMinWidth(DensityUtils.dp2px(context, 64.0F));
        TypedArray array = context.obtainStyledAttributes(attrs, ComponentStyleable.chipStyleable);
        try {
            showArrow = array.getBoolean(0, false);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            array.recycle();
        }
        updateState();
        setClickable(true);
    }

    public final void updateState() {
        // Disabled chips get the disabled text color but keep whatever checkedIcon they had, so a
        // chip checked before being disabled still shows the icon.
        if (isEnabled()) {
            if (isChecked()) {
                setTextColor(ThemeUtils.getThemeColor(getContext()));
                checkedIcon = (BitmapDrawable) ResourcesCompat.getDrawable(getResources(), R.drawable.p_ic_chip_checked, null);
            } else {
                setTextColor(getResources().getColor(R.color.p_base_color_DE000000)
                        );
                checkedIcon = null;
            }
        } else {
            setTextColor(getResources().getColor(R.color.p_base_color_42000000)
                    );
        }

        // When showArrow is false, the compound drawables are left untouched.
        if (showArrow) {
            Drawable icon;
            if (isChecked()) {
                icon = ResourcesCompat.getDrawable(getResources(), R.drawable.p_ic_arrow_red_up, null);
            } else {
                icon = ResourcesCompat.getDrawable(getResources(), R.drawable.p_ic_arrow_black_down, null);
            }
            // setCompoundDrawables uses the bounds as given, so they are set to 12dp square first.
            icon.setBounds(0, 0, DensityUtils.dp2px(getContext(), 12.0F), DensityUtils.dp2px(getContext(), 12.0F));
            setCompoundDrawables(null, null, icon, null);
            setCompoundDrawablePadding(DensityUtils.dp2px(getContext(), 12.0F));
        }
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (checkedIcon != null) {
            canvas.drawBitmap(checkedIcon.getBitmap(), 0, 0, null);
        }
    }

    @Override
    public void setChecked(boolean checked) {
        // Super runs first, so updateState reads the new checked value.
        super.setChecked(checked);

        updateState();
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);

        updateState();
    }
}
