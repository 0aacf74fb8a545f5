/*
 * Plain mutable record for one editor item; locked and selected start false, the rest unset.
 */
package com.dalveren.app.ui.image.editor.item.data;

import com.garena.imageeditor.filter.d;

public final class ItemData {
    public d filter;
    public int imageResId;
    public boolean locked = false;
    public boolean selected = false;
    public String label;
    public Object tag;
}
