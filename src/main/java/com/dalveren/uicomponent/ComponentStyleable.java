package com.dalveren.uicomponent;

import com.dalveren.br.R;

/**
 * The XML attributes each design component reads, in the index order that the components use.
 */
public final class ComponentStyleable {

    private ComponentStyleable() {
    }

    /** 0: btnType, 1: sizeType. */
    public static final int[] buttonStyleable = R.styleable.PButton;

    /** 0: showArrow. */
    public static final int[] chipStyleable = R.styleable.PChip;
}
