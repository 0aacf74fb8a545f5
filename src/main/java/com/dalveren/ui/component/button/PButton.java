/*
 * Button whose look comes from two integer codes read from XML: a button type that chooses the
 * text color and background, and a size type that chooses the text size, horizontal padding,
 * height and minimum width. applyBtnType and applySizeType store the derived values in fields,
 * which onMeasure then uses to force or floor the measured size. Text colors depend on isEnabled
 * at the time they are computed, so setEnabled re-applies the button type.
 */
package com.dalveren.ui.component.button;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatButton;
import androidx.core.content.res.ResourcesCompat;

import com.dalveren.br.dfpluginshopeepay.R;
import com.dalveren.ui.component.utils.ThemeUtils;
import com.dalveren.ui.component.utils.DensityUtils;
import com.dalveren.uicomponent.ComponentStyleable;

/**
 * 按鈕元件
 * <p>
 * 支援多種按鈕樣式與尺寸
 */
public class PButton extends AppCompatButton {

    /**
     * -1 means the attribute was not given; onMeasure treats a sizeType of -1 as no fixed size.
     */
    public int sizeType = -1;
    public int btnType = -1;

    /**
     * Derived by applySizeType; height and minWidth are in pixels and are read later in onMeasure.
     */
    public int horizontalPadding;
    public int height;
    public int minWidth;
    public int textSize;
    public int textColor;

    public Drawable backgroundDrawable;

    public PButton(@NonNull Context context, AttributeSet attrs) {
        super(context, attrs, 0);

        TypedArray array = context.obtainStyledAttributes(attrs, ComponentStyleable.buttonStyleable);
        try {
            // Attribute index 1 holds the size type and index 0 the button type.
            sizeType = array.getInt(1, -1);
            btnType = array.getInt(0, -1);
        } finally {
            array.recycle();
        }

        setGravity(Gravity.CENTER);
        applyBtnType(btnType);
        // applySizeType also runs for -1 and takes its default branch, so height and minWidth are
        // always set before the first measure.
        applySizeType(sizeType);

        setClickable(true);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // This first pass yields the natural size of the text plus padding.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        int wantedWidth = getMeasuredWidth();
        int wantedHeight = getMeasuredHeight();

        if (sizeType != -1) {
            // 有指定尺寸時，強制使用對應的高度與最小寬度
            wantedWidth = wantedWidth <= minWidth ? minWidth : wantedWidth;
            // wantedWidth has been raised to minWidth if smaller: a natural 80 px against a 128 px
            // minWidth becomes 128 px, while 200 px stays 200 px.
            int newWMeasureSpec = MeasureSpec.makeMeasureSpec(wantedWidth,
                    MeasureSpec.EXACTLY);
            int newHMeasureSpec = MeasureSpec.makeMeasureSpec(height,
                    MeasureSpec.EXACTLY);
            // The second super.onMeasure call below sets the final dimensions from the exact
            // specs.
            setMeasuredDimension(wantedWidth, height);
            super.onMeasure(newWMeasureSpec, newHMeasureSpec);
        } else {
            // Without a size type the height is only a floor: a natural 60 px against a height of
            // 88 px becomes 88 px, and the width spec passes through unchanged.
            int newHMeasureSpec = MeasureSpec.makeMeasureSpec(wantedHeight <= height ? height : wantedHeight,
                    MeasureSpec.EXACTLY);
            super.onMeasure(widthMeasureSpec, newHMeasureSpec);
        }
    }

    /**
     * 根據按鈕樣式切換顯示
     */
    public final void applyBtnType(int btnType) {
        // 0 sets only the text color; 1 to 4 set both color and background; any other value,
        // including -1, uses the filled style.
        switch (btnType) {
            case 1: // 填充型
                this.textColor = isEnabled() ? getContext().getResources().getColor(R.color.p_base_color_FFFFFF) : getContext().getResources().getColor(R.color.p_base_color_42000000);
                this.backgroundDrawable = ThemeUtils.getDrawableAttr(getContext(), R.attr.p_filledBtnBgDrawable);
                break;
            case 2: // 描邊型
                this.textColor = isEnabled() ? ThemeUtils.getColorAttr(getContext(), R.attr.p_outlineBtnTextColor) : getContext().getResources().getColor(R.color.p_base_color_42000000);
                this.backgroundDrawable = ThemeUtils.getDrawableAttr(getContext(), R.attr.p_outlineBtnBgDrawable);
                break;
            case 3: // 中性色描邊
                this.textColor = isEnabled() ? getContext().getResources().getColor(R.color.p_base_color_A6000000) : getContext().getResources().getColor(R.color.p_base_color_42000000);
                this.backgroundDrawable = ResourcesCompat.getDrawable(getResources(), R.drawable.p_bg_out_line_btn_neutral, null);
                break;
            case 4: // 白色描邊
                this.textColor = isEnabled() ? getContext().getResources().getColor(R.color.p_base_color_FFFFFF) : getContext().getResources().getColor(R.color.p_base_color_66FFFFFF);
                this.backgroundDrawable = ResourcesCompat.getDrawable(getResources(), R.drawable.p_bg_out_line_btn_white, null);
                break;
            case 0: // 文字型
                // Ignores the enabled state and leaves backgroundDrawable as it was, so a
                // background set by an earlier type stays applied.
                this.textColor = ThemeUtils.getColorAttr(getContext(), R.attr.p_textBtnTextColor);
                break;
            default:
                this.textColor = isEnabled() ? getContext().getResources().getColor(R.color.p_base_color_FFFFFF) : getContext().getResources().getColor(R.color.p_base_color_42000000);
                this.backgroundDrawable = ThemeUtils.getDrawableAttr(getContext(), R.attr.p_filledBtnBgDrawable);
                break;
        }
        setTextColor(textColor);
        // The background is replaced only once some type has assigned a drawable.
        if (backgroundDrawable != null) {
            setBackground(backgroundDrawable);
        }
    }

    /**
     * 根據按鈕尺寸切換顯示
     */
    public final void applySizeType(int sizeType) {
        Context c = getContext();
        // Sizes 0, 1, 3 and 2 step the height through 20, 28, 36 and 44 dp; any other value,
        // including -1, matches size 2 except for its 64dp minWidth.
        switch (sizeType) {
            case 0: // 小
                this.textSize = 12;
                this.horizontalPadding = DensityUtils.dp2px(c, 8.0F);
                this.height = DensityUtils.dp2px(c, 20.0F);
                this.minWidth = DensityUtils.dp2px(c, 52.0F);
                break;
            case 1: // 中
                this.textSize = 14;
                this.horizontalPadding = DensityUtils.dp2px(c, 12.0F);
                this.height = DensityUtils.dp2px(c, 28.0F);
                this.minWidth = DensityUtils.dp2px(c, 64.0F);
                break;
            case 3:
                this.textSize = 14;
                this.horizontalPadding = DensityUtils.dp2px(c, 16.0F);
                this.height = DensityUtils.dp2px(c, 36.0F);
                this.minWidth = DensityUtils.dp2px(c, 64.0F);
                break;
            case 2: // 滿版寬度
                this.textSize = 16;
                this.horizontalPadding = DensityUtils.dp2px(c, 16.0F);
                this.height = DensityUtils.dp2px(c, 44.0F);
                // Full-width size: the minimum width is the display width in pixels, which
                // onMeasure enforces.
                this.minWidth = this.getResources().getDisplayMetrics().widthPixels;
                break;
            default:
                this.textSize = 16;
                this.horizontalPadding = DensityUtils.dp2px(c, 16.0F);
                this.height = DensityUtils.dp2px(c, 44.0F);
                this.minWidth = DensityUtils.dp2px(c, 64.0F);
                break;
        }

        // setTextSize with a bare number uses sp units.
        setTextSize(textSize);
        // Vertical padding is zero because onMeasure fixes or floors the height.
        setPaddingRelative(horizontalPadding, 0, horizontalPadding, 0);
    }

    @Override
    public void setEnabled(boolean enabled) {
        // Super runs first, so applyBtnType sees the new isEnabled value.
        super.setEnabled(enabled);

        // 依啟用狀態重新套用按鈕樣式
        applyBtnType(btnType);
    }

    /**
     * 設置按鈕樣式
     */
    public void setBtnType(int btnType) {
        this.btnType = btnType;
        applyBtnType(this.btnType);
    }

    /**
     * 設置按鈕尺寸
     */
    public void setSizeType(int sizeType) {
        this.sizeType = sizeType;
        // The new height and minWidth take effect at the next measure pass.
        applySizeType(this.sizeType);
    }
}
