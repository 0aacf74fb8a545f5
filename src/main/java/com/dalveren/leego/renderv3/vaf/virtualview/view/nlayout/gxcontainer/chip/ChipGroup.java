package com.dalveren.leego.renderv3.vaf.virtualview.view.nlayout.gxcontainer.chip;

import android.content.Context;

import androidx.annotation.NonNull;

/**
 * A flow of chips: the horizontal spacing goes between chips of a row, the vertical spacing between
 * rows.
 */
public class ChipGroup extends FlowLayout {

    public ChipGroup(@NonNull Context context) {
        super(context);
    }

    /**
     * Spacing changes take effect at the next layout pass.
     */
    public void setChipSpacingHorizontal(int chipSpacingHorizontal) {
        if (getItemSpacing() != chipSpacingHorizontal) {
            setItemSpacing(chipSpacingHorizontal);
            requestLayout();
        }
    }

    public void setChipSpacingVertical(int chipSpacingVertical) {
        if (getLineSpacing() != chipSpacingVertical) {
            setLineSpacing(chipSpacingVertical);
            requestLayout();
        }
    }
}
