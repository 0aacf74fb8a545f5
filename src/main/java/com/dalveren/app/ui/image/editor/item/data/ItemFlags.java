/*
 * Four independent boolean flags for an editor item, all false initially.
 */
package com.dalveren.app.ui.image.editor.item.data;

public final class ItemFlags {
    public boolean flagA = false;
    public boolean flagB = false;
    public boolean flagC = false;
    public boolean flagD = false;
}
