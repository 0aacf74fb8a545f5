package com.dalveren.sz.mediaeffect.beauty;

/** A beauty panel's item row, as its host sets it up. */
public interface BeautyView {
    /** With the default beautify off, the items start at 0 instead of their defaults. */
    void setDisableDefaultBeautify(boolean disabled);
}
