/*
 * Menu entry for text, with id 3 and its own icon and label.
 */
package com.dalveren.sz.mediasdk.ui.view.edit.menu;

import android.content.Context;

import com.dalveren.br.R;
import com.dalveren.sz.mediasdk.ui.view.EditMediaParams;
import com.dalveren.sz.mediasdk.ui.view.edit.EditPageManager;

/** The text entry (id 3). */
public class MediaPickTextMenu extends EditMenu {
    public MediaPickTextMenu(Context context, EditPageManager editPageManager, EditMediaParams editMediaParams) {
        super(context, editPageManager, editMediaParams);
    }

    /**
     * It overrides neither isUsable nor onClick, so the base MenuRes decides both, with no check
     * on the shown media.
     */
    @Override
    public int getMenuId() {
        return 3;
    }

    @Override
    public int getIconResId() {
        return R.drawable.media_sdk_ic_menu_text;
    }

    @Override
    public int getNameResId() {
        return R.string.media_sdk_btn_name_text;
    }
}
