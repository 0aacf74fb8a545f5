/*
 * Menu entry with id 100 that shows the volume icon and label.
 */
package com.dalveren.sz.mediasdk.ui.view.edit.menu;

import android.content.Context;

import com.dalveren.br.R;
import com.dalveren.sz.mediasdk.ui.view.EditMediaParams;
import com.dalveren.sz.mediasdk.ui.view.edit.EditPageManager;

/** The volume entry (id 100), which the bar shows for a stitch only. */
public class MediaPickDefaultMenu extends EditMenu {
    public MediaPickDefaultMenu(Context context, EditPageManager editPageManager, EditMediaParams editMediaParams) {
        super(context, editPageManager, editMediaParams);
    }

    /**
     * It overrides neither isUsable nor onClick, so the base MenuRes decides both; unlike the
     * video-only entries, it makes no check on the shown media.
     */
    @Override
    public int getMenuId() {
        return 100;
    }

    @Override
    public int getIconResId() {
        return R.drawable.media_sdk_ic_menu_volume;
    }

    @Override
    public int getNameResId() {
        return R.string.media_sdk_btn_name_volume;
    }
}
