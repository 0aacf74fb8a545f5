/*
 * Mutable box whose public field carries one EditLayer reference that can be shared and
 * reassigned.
 */
package com.dalveren.sz.mediasdk.ui.view.edit;

public final class EditLayerHolder {
    public EditLayer editLayer;
}
