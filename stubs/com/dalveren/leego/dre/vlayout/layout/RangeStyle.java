package com.dalveren.leego.dre.vlayout.layout;

/** Stand-in for the vlayout virtual layout library that the leego renderer embeds (a renderer, not rebuilt here): the margins and padding of a range, summed horizontally. */
public class RangeStyle {
    int marginLeft, marginRight, paddingLeft, paddingRight;

    public int getFamilyHorizontalMargin() {
        return marginLeft + marginRight;
    }

    public int getFamilyHorizontalPadding() {
        return paddingLeft + paddingRight;
    }
}
