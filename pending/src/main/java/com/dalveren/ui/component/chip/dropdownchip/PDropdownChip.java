/*
 * Dropdown filter chip whose look is driven by an integer select type: applyStyle picks the
 * background, the text color, a corner check icon and a right-side arrow, and updateArrowDrawable
 * sizes and attaches that arrow. The constructor reads the type and the extra expand height from
 * XML attributes, and setters can change them later. A click builds a new DropdownChipPopup whose
 * height comes from the chip's height, and later select type changes are forwarded to that popup.
 */
package com.dalveren.ui.component.chip.dropdownchip;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.CompoundButton;

import androidx.core.content.res.ResourcesCompat;

import com.dalveren.br.dfpluginshopeepay.R;
import com.dalveren.ui.component.chip.content.ChipContent;
import com.dalveren.ui.component.chip.content.DefaultChipContent;
import com.dalveren.ui.component.utils.DensityUtils;
import com.dalveren.ui.component.utils.ThemeUtils;
import com.dalveren.uicomponent.ComponentStyleable;

import java.util.Objects;

/**
 * 下拉式篩選圖
 */
public class PDropdownChip extends CompoundButton implements View.OnClickListener {

    /**
     * Non-null only in the selected style; onDraw paints its bitmap over the chip.
     */
    public BitmapDrawable checkedIcon;
    public Drawable arrowDrawable;
    public int selectType;
    public DropdownChipPopup popup;
    /**
     * In pixels: the XML value is given in dp and converted, but setExpandExtraHeight stores its
     * argument unchanged.
     */
    public int expandExtraHeight;
    /**
     * Kept non-null, because setChipContent swaps a null argument for a new DefaultChipContent.
     */
    public ChipContent chipContent = new DefaultChipContent();

    public PDropdownChip(Context context, AttributeSet attrs) {
        super(context, attrs, 0);
        setGravity(Gravity.CENTER);
        setMinWidth(DensityUtils.dp2px(context, 64.0F));
        TypedArray array = context.obtainStyledAttributes(attrs, ComponentStyleable.dropdownChipStyleable);
        // If reading fails, the error is only printed, and fields not yet read keep their defaults
        // (type 0, extra height 0).
        try {
            selectType = array.getInt(0, 0);
            // Attribute 1 is a dp count, 6 when absent, converted to pixels.
            expandExtraHeight = DensityUtils.dp2px(getContext(),
                    array.getInt(1, 6));
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            array.recycle();
        }
        // Must run before any arrow update, since applyStyle is what assigns arrowDrawable.
        applyStyle(selectType);
        setClickable(true);
        setOnClickListener(this);
    }

    /**
     * Requires arrowDrawable to be set; it gets 12dp square bounds because setCompoundDrawables
     * uses the bounds as given, with 12dp padding from the text.
     */
    public final void updateArrowDrawable() {
        arrowDrawable.setBounds(0, 0, DensityUtils.dp2px(getContext(), 12.0F), DensityUtils.dp2px(getContext(), 12.0F));
        setCompoundDrawables(null, null, arrowDrawable, null);
        setCompoundDrawablePadding(DensityUtils.dp2px(getContext(), 12.0F));
    }

    public void applyStyle(int type) {
        // Type 1 is the selected style; 0 and any other value fall back to the unselected style.
        switch (type) {
            case 0: // 未選中
                setBackground(ResourcesCompat.getDrawable(getResources(), R.drawable.p_bg_collapsed_non_selected_dropdown_chip, null));
                setTextColor(getResources().getColor(R.color.p_base_color_DE000000)
                        );
                checkedIcon = null;
                arrowDrawable = ResourcesCompat.getDrawable(getResources(), R.drawable.p_ic_arrow_black_down, null);
                break;
            case 1: // 選中
                setBackground(ResourcesCompat.getDrawable(getResources(), R.drawable.p_bg_collapsed_selected_dropdown_chip, null));
                setTextColor(ThemeUtils.getThemeColor(getContext()));
                // The cast requires p_ic_chip_checked to resolve to a bitmap drawable.
                checkedIcon = (BitmapDrawable) ResourcesCompat.getDrawable(getResources(), R.drawable.p_ic_chip_checked, null);
                arrowDrawable = ResourcesCompat.getDrawable(getResources(), R.drawable.p_ic_g_down_primary_12, null);
                break;
            default:
                setBackground(ResourcesCompat.getDrawable(getResources(), R.drawable.p_bg_collapsed_non_selected_dropdown_chip, null));
                setTextColor(getResources().getColor(R.color.p_base_color_DE000000)
                        );
                checkedIcon = null;
                arrowDrawable = ResourcesCompat.getDrawable(getResources(), R.drawable.p_ic_arrow_black_down, null);
                break;
        }
        updateArrowDrawable();
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (checkedIcon != null) {
            // Drawn unscaled at the top-left corner after super.onDraw, so it sits on top of the
            // text.
            canvas.drawBitmap(checkedIcon.getBitmap(), 0, 0, null);
        }
    }

    @Override
    public void onClick(View view) {

        // For example, a chip 96 px tall with 12 px extra gives a popup 108 px tall.
        int popHeight = getHeight() + expandExtraHeight;
        int[] location = new int[2];
        getLocationInWindow(location);

        Context context = getContext();
        // Each click makes a new popup and replaces the stored one, which setSelectType then
        // updates.
        popup = new DropdownChipPopup(context, popHeight);
        Objects.requireNonNull(chipContent);
    }

    /**
     * 设置篩選圖內容，传入 null 时使用默认内容
     */
    public void setChipContent(ChipContent chipContent) {
        if (chipContent == null) {
            this.chipContent = new DefaultChipContent();
        } else {
            this.chipContent = chipContent;
        }
    }

    /**
     * 设置类型
     */
    public void setSelectType(int type) {
        this.selectType = type;
        applyStyle(selectType);
        // The popup exists only after the first click; before that, only the chip restyles.
        if (popup != null) {
            popup.setSelectType(this.selectType);
        }
    }

    /**
     * 设置展开的额外高度
     */
    public void setExpandExtraHeight(int expandExtraHeight) {
        this.expandExtraHeight = expandExtraHeight;
    }

    /**
     * 设置右侧图标
     */
    public void setDrawableRight(Drawable drawable) {
        this.arrowDrawable = drawable;
        updateArrowDrawable();
    }
}
