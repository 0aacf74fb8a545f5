/*
 * Receives the position of the menu item that was selected.
 */
package com.dalveren.sz.mediasdk.editpage.menu;

public interface MenuItemListener {
    void onMenuItemSelected(int position);
}
