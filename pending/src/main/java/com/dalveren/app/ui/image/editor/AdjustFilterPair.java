/*
 * Holds two filter objects, colorFilter and blendFilter, behind the AdjustView.Callback type; both
 * are final public fields stored as passed by the constructor.
 */
package com.dalveren.app.ui.image.editor;

public final class AdjustFilterPair implements AdjustView.Callback {

    public final com.garena.imageeditor.filter.h colorFilter;
    public final com.garena.imageeditor.filter.b blendFilter;

    public AdjustFilterPair(com.garena.imageeditor.filter.h colorFilter, com.garena.imageeditor.filter.b blendFilter) {
        this.colorFilter = colorFilter;
        this.blendFilter = blendFilter;
    }
}
